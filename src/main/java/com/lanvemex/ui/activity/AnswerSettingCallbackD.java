/*
 * Counterpart of the C callback for the second option. A valid result checks optionSecond,
 * unchecks optionFirst and stores true via setToMsgBox; a null or invalid result only toasts the
 * failure message.
 */
package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.BaseResult;

class AnswerSettingCallbackD extends CallbackListener {
    final AnswerSettingActivity activity;

    AnswerSettingCallbackD(AnswerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        handleResultD((BaseResult) obj);
    }

    /**
     * 切换接通方式Ｄ回调
     */
    public void handleResultD(BaseResult result) {
        if (result == null || !result.isValid()) {
            ToastUtil.showMessageRes(R.string.more_setting_answer_changed_fail);
        } else {
            // 修改成功
            activity.optionSecond.setChecked(true);
            activity.optionFirst.setChecked(false);
            // The stored flag matches optionSecond, so the preference and the two options stay in
            // step.
            PreferencesUtil.setToMsgBox(true);
            ToastUtil.showMessageRes(R.string.more_setting_answer_changed_success);
        }
    }
}
