/*
 * Applies the server's reply to switching incoming-call answering on. A valid reply checks the
 * answer box, shows the leave-message panel, hides both outline views, sets answerFirst to false
 * and toasts success. A null or invalid reply leaves the UI untouched and toasts failure.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.BaseResult;

/**
 * 开启来电接听设置结果处理
 *
 */
class CallInEnableCallback extends CallbackListener {

	final CallInSettingActivity activity;

	CallInEnableCallback(CallInSettingActivity activity) {
		this.activity = activity;
	}

	public void handleAnswerEnabled(BaseResult result) {
		if (result != null && result.isValid()) {
			activity.callInCheckbox.setChecked(true);
			activity.leaveMsgCloseText.setVisibility(View.GONE);
			activity.leaveMsgLayout.setVisibility(View.VISIBLE);
			// Both outline views are hidden whatever the outline checkbox says; only the disable
			// handler restores them from it.
			activity.outlineSettingLayout.setVisibility(View.INVISIBLE);
			activity.outlineLayout.setVisibility(View.INVISIBLE);
			PreferencesUtil.setAnswerFirst(false);
			ToastUtil
					.showMessageRes(R.string.more_setting_answer_changed_success);
		} else {
			ToastUtil
					.showMessageRes(R.string.more_setting_answer_changed_fail);
		}
	}

	@Override
	public void onSuccess(Object o) {
		handleAnswerEnabled((BaseResult) o);
	}
}
