/*
 * Receives the date chosen in PersonalInfoActivity's birthday picker. It rejects dates after the
 * current moment. Otherwise it shows the date, stores it in preferences and sends it as epoch
 * milliseconds in a user-info update. It then refreshes the title bar, the gift icon, the user
 * info and the zodiac text, in that order.
 */
package com.lanvemex.ui.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** 日期选择对话框的回调 */
class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {

    final PersonalInfoActivity activity;

    BirthdayDateSetListener(PersonalInfoActivity personalInfoActivity) {
        activity = personalInfoActivity;
    }

    public void onDateSet(DatePicker view, int Year, int monthOfYear, int dayOfMonth) {
        activity.pickerYear = Year;
        // DatePicker months are zero-based, so March arrives as 2 and is stored as 3. makeDate
        // still receives the raw zero-based value.
        activity.pickerMonth = monthOfYear + 1;
        activity.pickerDay = dayOfMonth;
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = activity.makeDate(Year, monthOfYear, dayOfMonth);
        String dateTime = sdFormat.format(date);
        AppLogger.info("PersonalInfoActivity", "dateTime:" + dateTime);
        Date nowTime = new Date();
        // A date equal to now is accepted, because only a strictly later date goes to the toast
        // branch.
        if (!date.after(nowTime)) {
            // This display text is not zero-padded, for example 1990-3-7, while dateTime is padded
            // as 1990-03-07.
            String birthday = activity.pickerYear + "-" + activity.pickerMonth + "-" + activity.pickerDay;
            activity.birthdayText.setText(birthday);
            try {
                // Parsing the formatted day back gives midnight of that day in the default time
                // zone, so the time of day is dropped from the value sent to the server.
                long lTime = sdFormat.parse(dateTime).getTime();
                AppLogger.info("PersonalInfoActivity", "lTime:" + lTime);
                Date test = new Date(lTime);
                String sda = sdFormat.format(test);
                AppLogger.info("PersonalInfoActivity", "sda:" + sda);
                PreferencesUtil.setBirthday(dateTime, false);

                Map<String, String> params = new HashMap<String, String>();
                params.put("birthday", lTime + "");
                PersonalInfoActivity.sendUserInfoUpdate(params);
                activity.initTitleBar();
                // 检查是否显示完善信息好礼图标
                activity.updateGiftIcon();
                // 处理星座
                String constellation = PersonalInfoActivity.getZodiac(monthOfYear + 1, dayOfMonth);
                // getZodiac takes the one-based month, the same value stored in pickerMonth.
                AppLogger.info("tag", "constellation:" + constellation);
                activity.loadUserInfo();
                activity.constellationText.setText(constellation);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showMessage(activity.getString(R.string.date_error));
        }
    }
}
