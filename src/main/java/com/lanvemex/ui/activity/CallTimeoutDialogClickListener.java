/*
 * Handles the confirm button of the dial-timeout alert. It counts a timeout event with value -1
 * through EventReporter, then ends the call on the activity reached through the owning
 * CallTimeoutRunnable.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.common.EventReporter;

/**
 * 拨号超时提醒的单击处理
 *
 */
class CallTimeoutDialogClickListener implements View.OnClickListener {

	final CallTimeoutRunnable timeoutRunnable;

	CallTimeoutDialogClickListener(CallTimeoutRunnable timeoutRunnable) {
		this.timeoutRunnable = timeoutRunnable;
	}

	@Override
	public void onClick(View v) {
		EventReporter.onEventCount(timeoutRunnable.activity, "呼叫超时", -1);
		timeoutRunnable.activity.finishCall();
	}
}
