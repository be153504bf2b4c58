/*
 * Confirm handler for PersonalInfoActivity's monthly income picker. It converts selectedIndex into
 * a MonthIncome and shows its text. It posts the ordinal to the server, saves the value locally,
 * refreshes the title bar and gift icon, and closes the list dialog.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.common.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;

class MonthIncomePickClickListener implements android.view.View.OnClickListener {

    final PersonalInfoActivity activity;

    MonthIncomePickClickListener(PersonalInfoActivity personalInfoActivity) {
        activity = personalInfoActivity;
    }

    public void onClick(View v) {
        // The index is set by OptionItemClickListener while the user browses the list; a value
        // past MonthIncome.values() throws.
        com.lanvemex.contact2.UContact.MonthIncome monthIncome = com.lanvemex.contact2.UContact.MonthIncome.values()[activity.selectedIndex];
        activity.selectedValue = monthIncome.toString();
        activity.incomeText.setText(activity.selectedValue);
        Map<String, String> params = new HashMap<String, String>();
        // Sent as the ordinal text, so the income value at position 4 is sent as "4".
        params.put("month_income", String.valueOf(monthIncome.ordinal()));
        PersonalInfoActivity.sendUserInfoUpdate(params);

        PreferencesUtil.saveMonthIncome(monthIncome);

        activity.initTitleBar();
        // 检查是否显示完善信息好礼图标
        activity.updateGiftIcon();
        activity.updateGiftIcon();
        // Closes the picker only after the new value has been saved and sent.
        if (activity.listDialog != null) {
            if (activity.listDialog.isShowing()) {
                activity.listDialog.dismiss();
            }
            activity.listDialog = null;
        }
    }
}
