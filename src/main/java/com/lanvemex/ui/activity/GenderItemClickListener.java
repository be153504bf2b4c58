/*
 * Handles a tap in PersonalInfoActivity's gender list. It shows the chosen option, stores a male
 * or female preference, sends a numeric gender code to the server, refreshes the title bar and
 * gift icon, and closes the gender dialog.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanvemex.common.PreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GenderItemClickListener implements AdapterView.OnItemClickListener {

    final PersonalInfoActivity activity;

    final List options;

    GenderItemClickListener(PersonalInfoActivity personalInfoActivity, List list) {
        activity = personalInfoActivity;
        options = list;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The options list must hold Strings at every position the list view can report, or this
        // cast fails.
        String gender = (String) options.get(position);
        activity.genderText.setText(gender);

        // Only an option equal to the escaped literal counts as male. Every other option is
        // treated as female, both here and in the code below.
        PreferencesUtil.setGenderValue(gender.equals("\u7537") ? "male" : "female");
        String genderVal = "";
        if (gender.equals("\u7537")) {
            // The server code differs from the preference: male is sent as "2" and any other
            // choice as "1".
            genderVal = "2";
        } else {
            genderVal = "1";
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("gender", genderVal);
        PersonalInfoActivity.sendUserInfoUpdate(params);

        activity.initTitleBar();
        // 检查是否显示完善信息好礼图标
        activity.updateGiftIcon();
        if (activity.genderDialog != null) {
            if (activity.genderDialog.isShowing()) {
                activity.genderDialog.dismiss();
            }
            activity.genderDialog = null;
        }
    }
}
