package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class SettingExitItemClickListener implements AdapterView.OnItemClickListener {
    final SettingActivity activity;

    SettingExitItemClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int key, long id) {
        // The dialog passes the item key: 1 logs out, 0 asks to close the app.
        if (key == 1) {
            activity.logout();
        } else if (key == 0) {
            activity.showCloseHuyingDialog();
        }
    }
}
