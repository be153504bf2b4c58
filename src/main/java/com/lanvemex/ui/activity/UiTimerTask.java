/*
 * Each timer tick posts a UiTimerRunnable to CallActivity's UI thread, so incrementDuration never
 * runs on the Timer thread.
 */
package com.lanvemex.ui.activity;

import java.util.TimerTask;

class UiTimerTask extends TimerTask {
    
    final CallActivity activity;
    
    UiTimerTask(CallActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.runOnUiThread(new UiTimerRunnable(this));
    }
}
