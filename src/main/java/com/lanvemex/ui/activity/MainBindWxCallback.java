/*
 * Handles the reply to the bind Wx request: a valid result shows the more_bind_wx_present_alert
 * message, while a null or invalid one is ignored without any feedback.
 */
package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.BaseResult;

class MainBindWxCallback extends CallbackListener {
	MainBindWxCallback(MainActivity activity) {
		super();
		this.activity = activity;
	}

	final MainActivity activity;

	public void handleBindWxResult(BaseResult result) {
		if (result != null && result.isValid()) {
			ToastUtil.showMessageRes(R.string.more_bind_wx_present_alert);
		}
	}

	@Override
	public void onSuccess(Object response) {
		handleBindWxResult((BaseResult) response);
	}
}
