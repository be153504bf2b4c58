/*
 * Applies the server's reply to switching the secondary (outline) answering option off. A valid
 * reply unchecks the outline box, makes its layout INVISIBLE, sets toMsgBox to true and toasts
 * success. Otherwise it toasts failure.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.BaseResult;

/**
 * 关闭次级接听设置结果处理
 *
 */
class CallInSecondaryDisableCallback extends CallbackListener {

	final CallInSettingActivity activity;

	CallInSecondaryDisableCallback(CallInSettingActivity activity) {
		this.activity = activity;
	}

	public void handleSecondaryDisabled(BaseResult result) {
		if (result != null && result.isValid()) {
			activity.outlineCheckbox.setChecked(false);
			activity.outlineLayout.setVisibility(View.INVISIBLE);
			// The preference is written only after the server accepts the change, so it stays in
			// step with the checkbox.
			PreferencesUtil.setToMsgBox(true);
			ToastUtil
					.showMessageRes(R.string.more_setting_answer_changed_success);
		} else {
			ToastUtil
					.showMessageRes(R.string.more_setting_answer_changed_fail);
		}
	}

	@Override
	public void onSuccess(Object o) {
		handleSecondaryDisabled((BaseResult) o);
	}
}
