/*
 * Handles the server reply to switching the answer mode to option B, mirroring the A callback.
 * Failure only toasts; success checks switchB, unchecks switchA, hides tipView and stores the
 * preference.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.BaseResult;

/**
 * 回调
 */
class AnswerSettingCallbackB extends CallbackListener {
    final AnswerSettingActivity activity;

    AnswerSettingCallbackB(AnswerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        handleSwitchResultB((BaseResult) obj);
    }

    /**
     * 切换接通方式Ｂ回调
     */
    public void handleSwitchResultB(BaseResult result) {
        if (result == null || !result.isValid()) {
            ToastUtil.showMessageRes(R.string.more_setting_answer_changed_fail);
        } else {
            // 修改成功
            boolean isCheck = !activity.switchB.isChecked();
            if (isCheck) {
                activity.switchB.setChecked(isCheck);
                activity.switchA.setChecked(!isCheck);
                activity.tipView.setVisibility(View.INVISIBLE);
            }
            // Stores the inverse of switchB, so a successful switch to B always saves false for
            // answer-first.
            PreferencesUtil.setAnswerFirst(activity.switchB.isChecked() ? false : true);
            ToastUtil.showMessageRes(R.string.more_setting_answer_changed_success);
        }
    }
}
