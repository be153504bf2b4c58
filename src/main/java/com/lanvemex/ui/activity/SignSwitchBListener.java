/*
 * Flips autoAwardCheckBox on each click and stores the new state via setAutoLottery, so an
 * unchecked box becomes checked and saves true.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.common.PreferencesUtil;

/**
 * 打开/关闭签到自动领取积分回调
 */
class SignSwitchBListener implements View.OnClickListener {
    final SignSettingActivity activity;

    SignSwitchBListener(SignSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.autoAwardCheckBox.setChecked(!activity.autoAwardCheckBox.isChecked());
        PreferencesUtil.setAutoLottery(activity.autoAwardCheckBox.isChecked());
    }
}
