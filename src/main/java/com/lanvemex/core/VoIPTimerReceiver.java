/*
 * On each broadcast, dispatches event 112 through UCore. It also dispatches event 530 when a sign
 * reminder is due and the local hour is 12 or later.
 */
package com.lanvemex.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvemex.common.PreferencesUtil;

import java.util.Calendar;

public class VoIPTimerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UCore.getInstance().dispatchEvent(112, null);

        // Before noon, e.g. at 11:30, the hour is 11, so only event 112 is sent and no reminder
        // time is stored.
        if (PreferencesUtil.shouldRemindSign() && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 12) {
            PreferencesUtil.setSignRemindTime(System.currentTimeMillis());
            UCore.getInstance().dispatchEvent(530, null);
        }
    }
}
