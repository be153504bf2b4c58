/*
 * Handles a dial timeout for the call activity. While the call is outgoing and not hung up by the
 * user, it shows the top info and unregisters callHelper. It then dispatches event 133, plays the
 * close sound with the current speaker setting, notifies UCore with 609 and opens a confirm dialog
 * whose button ends the call.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.core.UCore;
import com.lanvemex.ui.view.CustomDialog;

/**
 * 拨号超时提醒
 *
 */
class CallTimeoutRunnable implements Runnable {

	final CallActivity activity;

	CallTimeoutRunnable(CallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The second clause reduces to userHungUp being false, since the first clause already
		// requires TYPE_OUTGOING.
		if (activity.state == CallActivity.TYPE_OUTGOING
				&& !(activity.userHungUp && activity.state == CallActivity.TYPE_OUTGOING)) {
			if (activity.topInfoLayout.getVisibility() != View.VISIBLE) {
				activity.topInfoLayout.setVisibility(View.VISIBLE);
			}

			activity.callHelper.unregister();

			activity.eventCenter.dispatchEvent(133, null);
			CommonUtils.playSoundWithSpeaker(R.raw.qav_video_close,
					activity.speakerOn);

			UCore.getInstance().notifyListeners(609, null);

			CustomDialog dialog = CustomDialog.showConfirm(activity, activity
					.getString(R.string.dialog_title_alert),
					activity.getString(R.string.alert_call_fail),
					activity.getString(R.string.dialog_btn_sure),
					new CallTimeoutDialogClickListener(this), null, null);
			// The shared static dismissListener is attached only when showConfirm returned a
			// dialog.
			if (dialog != null) {
				dialog.setOnDismissListener(CallActivity.dismissListener);
			}
		}
	}
}
