/*
 * Confirm handler for PersonalInfoActivity's education picker. It turns the index chosen earlier
 * into an Education value and shows its text. It then saves it locally, sends its ordinal to the
 * server, refreshes the title bar and gift icon, and closes the list dialog.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.common.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;

class DiplomaPickClickListener implements android.view.View.OnClickListener {

    final PersonalInfoActivity activity;

    DiplomaPickClickListener(PersonalInfoActivity personalInfoActivity) {
        activity = personalInfoActivity;
    }

    public void onClick(View v) {
        // selectedIndex comes from OptionItemClickListener and must lie within Education.values(),
        // or this throws ArrayIndexOutOfBoundsException.
        com.lanvemex.contact2.UContact.Education education = com.lanvemex.contact2.UContact.Education.values()[activity.selectedIndex];
        activity.selectedValue = education.toString();
        activity.educationText.setText(activity.selectedValue);

        PreferencesUtil.saveEducation(education);
        Map<String, String> params = new HashMap<String, String>();
        // The server receives the enum position as text, so the third Education constant is sent
        // as "2".
        params.put("diploma", String.valueOf(education.ordinal()));
        PersonalInfoActivity.sendUserInfoUpdate(params);

        activity.initTitleBar();
        // 检查是否显示完善信息好礼图标
        activity.updateGiftIcon();
        activity.updateGiftIcon();
        // The dialog is dismissed only while showing, and the reference is cleared either way.
        if (activity.listDialog != null) {
            if (activity.listDialog.isShowing()) {
                activity.listDialog.dismiss();
            }
            activity.listDialog = null;
        }
    }
}
