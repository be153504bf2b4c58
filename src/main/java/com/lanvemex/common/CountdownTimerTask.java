/*
 * A TimerTask that, each time its Timer fires it, calls retryRegister on the OneKeyRegister it was
 * built with.
 */
package com.lanvemex.common;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {

    final OneKeyRegister owner;

    CountdownTimerTask(OneKeyRegister oneKeyRegister) {
        owner = oneKeyRegister;
    }

    @Override
    public void run() {
        owner.retryRegister();
    }
}
