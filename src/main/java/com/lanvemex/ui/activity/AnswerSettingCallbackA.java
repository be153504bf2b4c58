/*
 * Handles the server reply to switching the answer mode to option A. A null or invalid result only
 * shows a toast; success makes switchA the checked option, shows tipView and stores the choice.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.BaseResult;

class AnswerSettingCallbackA extends CallbackListener {
    final AnswerSettingActivity activity;

    AnswerSettingCallbackA(AnswerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        handleSwitchResultA((BaseResult) obj);
    }

    /**
     * 设置电话接听方式结果处理
     *
     * @param result 返回值
     */
    public void handleSwitchResultA(BaseResult result) {
        if (result == null || !result.isValid()) {
            ToastUtil.showMessageRes(R.string.more_setting_answer_changed_fail);
        } else {
            // 修改成功
            boolean isCheck = !activity.switchA.isChecked();
            if (isCheck) {
                activity.switchA.setChecked(isCheck);
                activity.switchB.setChecked(!isCheck);
                activity.tipView.setVisibility(View.VISIBLE);
            }
            // Saves switchA's state after the update, so the stored value is true in both cases.
            PreferencesUtil.setAnswerFirst(activity.switchA.isChecked());
            ToastUtil.showMessageRes(R.string.more_setting_answer_changed_success);
        }

    }
}
