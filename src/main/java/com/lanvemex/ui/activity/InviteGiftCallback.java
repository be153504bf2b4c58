/*
 * Handles the gift reply after an invite SMS was sent from the call panel. Loading is always
 * dismissed first, and the unconnected end view is always shown last.
 */
package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.GIftResult;

/**
 * 邀请短信赠送结果处理
 *
 */
class InviteGiftCallback extends CallbackListener {

	final CallActivity activity;

	InviteGiftCallback(CallActivity activity) {
		this.activity = activity;
	}

	public void handleGiftResult(GIftResult result) {
		activity.dismissLoading();
		if (result != null && result.isValid()) {
			// A valid reply dispatches event 360 with the dialled number. A duration above 300
			// picks the five-minute text (301 does, 300 does not). An invalid or null reply shows
			// the plain invite-success text.
			activity.eventCenter.dispatchEvent(360, activity.number);
			ToastUtil.showMessageRes(
					activity.duration > 300 ? R.string.call_invite_5_minute_success
							: R.string.call_invite_free_this_order);
		} else {
			ToastUtil.showMessageRes(R.string.send_sms_invite_success);
		}
		activity.showUnconnectedEnd();
	}

	@Override
	public void onSuccess(Object o) {
		handleGiftResult((GIftResult) o);
	}
}
