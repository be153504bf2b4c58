/*
 * Handles the gift reply after sharing from the call panel. It dismisses loading, shows a toast
 * and then switches to the unconnected end view on every path.
 */
package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.GIftResult;
import com.lanvemex.task.TaskManager;

/**
 * 拨号面板分享赠送结果处理
 *
 */
class ShareGiftCallback extends CallbackListener {

	final CallActivity activity;

	ShareGiftCallback(CallActivity activity) {
		this.activity = activity;
	}

	public void handleShareGiftResult(GIftResult result) {
		activity.dismissLoading();
		if (result != null && result.isValid()) {
			int fee = result.getFeeminute();
			// A positive fee-minute count refreshes task info and formats the present alert with
			// it, e.g. 5. Zero, a negative count or an invalid reply falls back to the plain
			// invite-success text.
			if (fee > 0) {
				TaskManager.requestTaskInfo();
				ToastUtil.showMessage(UApplication
						.getInstance()
						.getString(
								R.string.friends_share_sms_present_alert,
								Integer.valueOf(fee)));
			} else {
				ToastUtil.showMessageRes(R.string.send_sms_invite_success);
			}
		} else {
			ToastUtil.showMessageRes(R.string.send_sms_invite_success);
		}
		activity.showUnconnectedEnd();
	}

	@Override
	public void onSuccess(Object o) {
		handleShareGiftResult((GIftResult) o);
	}
}
