package com.lanvemex.data;

import android.text.TextUtils;

import com.lanvemex.common.ToastUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.UserBusinessResult;

import java.util.ArrayList;
import java.util.List;

final class WaresCallback extends CallbackListener<UserBusinessResult> {

	final String errorMessage;
	final int msgType;

	WaresCallback(String errorMessage, int msgType) {
		super();
		this.errorMessage = errorMessage;
		this.msgType = msgType;
	}

	/**
	 * Listeners of msgType are always notified: with paid then free wares on success, or with an
	 * empty list on failure.
	 */
	public void onWares(UserBusinessResult result) {
		List<Object> wares = new ArrayList<Object>();
		if (result != null && result.isValid()) {
			wares.addAll(result.getPayWares());
			wares.addAll(result.getFreeWares());
		} else {
			// The toast appears only when an error message was given.
			if (!TextUtils.isEmpty(errorMessage)) {
				ToastUtil.showMessage(errorMessage);
			}
		}
		UCore.getInstance().notifyListeners(msgType, wares);
	}

	@Override
	public void onSuccess(UserBusinessResult response) {
		onWares(response);
	}

}
