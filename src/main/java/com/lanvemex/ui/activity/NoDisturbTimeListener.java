/*
 * Receives the time picked for the start or end of the no-disturb period, shows it as hour:minute
 * with single digits padded, and saves the raw hour and minute to preferences.
 */
package com.lanvemex.ui.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;

class NoDisturbTimeListener implements TimePickerDialog.OnTimeSetListener {
    final SetNoDisturbingActivity activity;

    /**
     * Chosen at construction: true routes the time to beginTimeView and setMuteBeginTime, and
     * false routes it to endTimeView and setMuteEndTime.
     */
    final boolean isStartTime;

    NoDisturbTimeListener(SetNoDisturbingActivity activity, boolean isStartTime) {
        this.activity = activity;
        this.isStartTime = isStartTime;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String hour = hourOfDay + "";
        String minuteStr = minute + "";
        // Values below 10 are prefixed with the R.string.zero text, so 9:05 gets both prefixes and
        // 14:30 gets none.
        if (hourOfDay < 10) {
            hour = activity.getString(R.string.zero) + String.valueOf(hourOfDay);
        }
        if (minute < 10) {
            minuteStr = activity.getString(R.string.zero) + String.valueOf(minute);
        }
        String time = hour + ":" + minuteStr;
        if (isStartTime) {
            activity.beginTimeView.setText(time);
            PreferencesUtil.setMuteBeginTime(hourOfDay, minute);
        } else {
            PreferencesUtil.setMuteEndTime(hourOfDay, minute);
            activity.endTimeView.setText(time);
        }
    }
}
