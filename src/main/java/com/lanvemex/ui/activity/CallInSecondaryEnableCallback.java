/*
 * Applies the server's reply to switching the outline option on. A valid reply checks the outline
 * box, makes its layout visible, sets toMsgBox to false and toasts success. A null or invalid
 * reply toasts failure without touching the UI.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.BaseResult;

/**
 * 开启次级接听设置结果处理
 *
 */

class CallInSecondaryEnableCallback extends CallbackListener {

	final CallInSettingActivity activity;

	CallInSecondaryEnableCallback(CallInSettingActivity activity) {
		this.activity = activity;
	}

	public void handleSecondaryEnabled(BaseResult result) {
		if (result != null && result.isValid()) {
			activity.outlineCheckbox.setChecked(true);
			activity.outlineLayout.setVisibility(View.VISIBLE);
			// Enabling the outline option stores toMsgBox as false, the inverse of the disable
			// handler.
			PreferencesUtil.setToMsgBox(false);
			ToastUtil
					.showMessageRes(R.string.more_setting_answer_changed_success);
		} else {
			ToastUtil
					.showMessageRes(R.string.more_setting_answer_changed_fail);
		}
	}

	@Override
	public void onSuccess(Object o) {
		handleSecondaryEnabled((BaseResult) o);
	}
}
