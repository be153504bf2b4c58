/*
 * Confirm handler for PersonalInfoActivity's relationship-status picker. It maps selectedIndex to
 * a FeelingStatus and updates the label. It sends the status ordinal to the server, saves it
 * locally, refreshes the title bar and gift icon, and then closes the list dialog.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.common.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;

class FeelingPickClickListener implements android.view.View.OnClickListener {

    final PersonalInfoActivity activity;

    FeelingPickClickListener(PersonalInfoActivity personalInfoActivity) {
        activity = personalInfoActivity;
    }

    public void onClick(View v) {
        // Relies on selectedIndex set by OptionItemClickListener; an index outside
        // FeelingStatus.values() throws.
        com.lanvemex.contact2.UContact.FeelingStatus status = com.lanvemex.contact2.UContact.FeelingStatus.values()[activity.selectedIndex];
        activity.selectedValue = status.toString();
        activity.emotionalStateText.setText(activity.selectedValue);
        Map<String, String> params = new HashMap<String, String>();
        // The ordinal goes to the server as a string, so the first constant is sent as "0".
        params.put("feeling_status", String.valueOf(status.ordinal()));
        PersonalInfoActivity.sendUserInfoUpdate(params);

        PreferencesUtil.saveFeelingStatus(status);

        activity.initTitleBar();
        // 检查是否显示完善信息好礼图标
        activity.updateGiftIcon();
        activity.updateGiftIcon();
        // A null check lets the handler run even when no dialog is held; the reference is cleared
        // after any dismiss.
        if (activity.listDialog != null) {
            if (activity.listDialog.isShowing()) {
                activity.listDialog.dismiss();
            }
            activity.listDialog = null;
        }
    }
}
