/*
 * Flips pushCheckBox on each click and saves its new state as the sign-in reminder preference, so
 * a checked box becomes unchecked and stores false.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.common.PreferencesUtil;

/**
 * 打开/关闭签到消息提醒回调
 */
class SignSwitchAListener implements View.OnClickListener {
    final SignSettingActivity activity;

    SignSwitchAListener(SignSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pushCheckBox.setChecked(!activity.pushCheckBox.isChecked());
        PreferencesUtil.setSignRemind(activity.pushCheckBox.isChecked());
    }
}
