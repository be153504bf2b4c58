/*
 * Calls incrementDuration on the task's CallActivity; UiTimerTask posts it to the UI thread.
 */
package com.lanvemex.ui.activity;

class UiTimerRunnable implements Runnable {
    final UiTimerTask task; 

    UiTimerRunnable(UiTimerTask task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        task.activity.incrementDuration();
    }
}
