/*
 * Handles the server reply to a callback request and moves the callback activity into its success,
 * balance-dialog or failure state. onSuccess casts the reply to BaseResult and passes it here. The
 * result code is reported to EventReporter first on every path.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.common.EventReporter;
import com.lanvemex.common.PhoneStateReceiver;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.BaseResult;

/**
 * 回拨请求结果处理
 *
 */
class CallBackResultCallback extends CallbackListener {

	final CallBackActivity activity;

	CallBackResultCallback(CallBackActivity activity) {
		this.activity = activity;
	}

	public void handleCallBackResult(BaseResult result) {
		if (result != null) {
			EventReporter.setSessionInterval(activity, result.getResult());
			if (result.isValid()) {
				// On a valid reply the timeout timer starts, and PhoneStateReceiver is told to
				// expect a ringing call from activity.phoneNumber with autoAnswer off.
				activity.startTimeoutTimer();
				PhoneStateReceiver.callRinging = true;
				PhoneStateReceiver.autoAnswer = false;
				PhoneStateReceiver.lastNumber = activity.phoneNumber;
				activity.showSuccessStatus();
			} else {
				// Code 701 gets showNotEnoughDialog; any other invalid code shows the failure
				// state.
				if (result.getResult() == 701) {
					activity.showNotEnoughDialog();
				} else {
					activity.showFailStatus();
				}
			}
		} else {
			// A null reply is reported as code -1 and treated as a failure.
			EventReporter.setSessionInterval(activity, -1);
			activity.showFailStatus();
		}
	}

	@Override
	public void onSuccess(Object o) {
		handleCallBackResult((BaseResult) o);
	}
}
