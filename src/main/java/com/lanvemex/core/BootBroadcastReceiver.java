/*
 * Starts CoreService when a broadcast arrives here and PreferencesUtil reports a logged-in user.
 * The intent's action is not inspected.
 */
package com.lanvemex.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvemex.common.AppLogger;
import com.lanvemex.common.PreferencesUtil;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.info("BootBroadcastReceiver", " system boot completed");
        if (PreferencesUtil.isLoggedIn()) {
            context.startService(new Intent(context, CoreService.class));
        }
    }
}
