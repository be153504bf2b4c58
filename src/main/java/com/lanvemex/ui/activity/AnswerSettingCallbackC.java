/*
 * Handles the server reply to selecting the first option. Success checks optionFirst, unchecks
 * optionSecond and stores false through setToMsgBox; a null or invalid result only shows a failure
 * toast.
 */
package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.BaseResult;

/**
 * 回调
 */
class AnswerSettingCallbackC extends CallbackListener {
    final AnswerSettingActivity activity;

    AnswerSettingCallbackC(AnswerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        handleResultC((BaseResult) obj);
    }

    /**
     * 切换接通方式Ｃ回调
     */
    public void handleResultC(BaseResult result) {
        if (result == null || !result.isValid()) {
            ToastUtil.showMessageRes(R.string.more_setting_answer_changed_fail);
        } else {
            // 修改成功
            activity.optionFirst.setChecked(true);
            activity.optionSecond.setChecked(false);
            PreferencesUtil.setToMsgBox(false);
            ToastUtil.showMessageRes(R.string.more_setting_answer_changed_success);
        }
    }
}
