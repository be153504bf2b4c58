/*
 * Schedules a one-shot broadcast to the given receiver class after a delay in seconds, cancelling
 * any pending alarm for the same intent first, so a delay of zero or less only cancels.
 */
package com.lanvemex.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.lanvemex.UApplication;

public class AlarmScheduler {
	
	public static void scheduleAlarm(Context context, int second, Class<?> clazz){
		Context now = context;
		
		// A null context falls back to the application context.
		if(now == null){
			now = UApplication.getInstance().getApplicationContext();
		}
		PendingIntent pendingIntent = PendingIntent.getBroadcast(now, 0, new Intent(now, clazz), 0);
	    AlarmManager alarmManager = (AlarmManager) now.getSystemService(Context.ALARM_SERVICE);
	    alarmManager.cancel(pendingIntent);
	    if (second > 0) {
	    	
	    	// On devices DeviceUtils flags, ELAPSED_REALTIME fires without waking a sleeping
	    	// device; elsewhere the alarm wakes it.
	    	if (!DeviceUtils.isMiui() && !DeviceUtils.isLegacySamsung()) {
	    		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + second * 1000, pendingIntent);
			} else {
				alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + second * 1000, pendingIntent);
			}
	    }
	}
}
