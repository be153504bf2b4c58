/*
 * Applies the server's reply to switching incoming-call answering off in the call-in settings
 * screen. A valid reply unchecks the answer box and swaps the leave-message panel for its closed
 * text. It then reveals the outline setting, stores answerFirst as true and toasts success.
 * Otherwise it only toasts failure.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.BaseResult;

/**
 * 关闭来电接听设置结果处理
 *
 */
class CallInDisableCallback extends CallbackListener {

	final CallInSettingActivity activity;

	CallInDisableCallback(CallInSettingActivity activity) {
		this.activity = activity;
	}

	public void handleAnswerDisabled(BaseResult result) {
		if (result != null && result.isValid()) {
			activity.callInCheckbox.setChecked(false);
			activity.leaveMsgCloseText.setVisibility(View.VISIBLE);
			activity.leaveMsgLayout.setVisibility(View.GONE);
			activity.outlineSettingLayout.setVisibility(View.VISIBLE);
			// The outline layout follows its own checkbox, so an outline option that was already
			// on stays visible and an off one stays INVISIBLE.
			if (activity.outlineCheckbox.isChecked()) {
				activity.outlineLayout.setVisibility(View.VISIBLE);
			} else {
				activity.outlineLayout.setVisibility(View.INVISIBLE);
			}
			// answerFirst is true here and false in the enable handler, so the stored value tracks
			// the server-accepted state.
			PreferencesUtil.setAnswerFirst(true);
			ToastUtil
					.showMessageRes(R.string.more_setting_answer_changed_success);
		} else {
			ToastUtil
					.showMessageRes(R.string.more_setting_answer_changed_fail);
		}
	}

	@Override
	public void onSuccess(Object o) {
		handleAnswerDisabled((BaseResult) o);
	}
}
