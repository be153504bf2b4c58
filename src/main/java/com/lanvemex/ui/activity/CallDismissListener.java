package com.lanvemex.ui.activity;

import android.content.DialogInterface;

import com.lanvemex.core.UCore;

/**
 * 拨号面板弹框消失时的处理事件
 *
 */
class CallDismissListener implements DialogInterface.OnDismissListener {

	final CallActivity activity;

	CallDismissListener(CallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Event 610 is sent before the unconnected end panel is shown.
		UCore.getInstance().notifyListeners(610, null);
		activity.showUnconnectedEnd();
	}
}
