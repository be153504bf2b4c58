/*
 * Handles the logout button by calling exitApp(false) on the application and then finishing the
 * settings screen.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.UApplication;

class SettingLogoutClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingLogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        UApplication.getInstance().exitApp(false);
        activity.finish();
    }
}
