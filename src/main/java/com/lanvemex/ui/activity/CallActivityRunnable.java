/*
 * Runs PhoneUtil.uploadNumberIfAllowed for the call's number, which is read from the activity when
 * the task runs rather than when it is constructed.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.common.phone.PhoneUtil;

class CallActivityRunnable implements Runnable {
    final CallActivity activity;

    CallActivityRunnable(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PhoneUtil.uploadNumberIfAllowed(activity.number);
    }
}
