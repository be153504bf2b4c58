/*
 * Runs a PayTask check for whether an account exists on the given PaymentActivity. It posts the
 * boolean result as a Message with what 2 to the activity's handler.
 */
package com.lanvemex.ui.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AccountCheckTask implements Runnable {

    final PaymentActivity activity;

    AccountCheckTask(PaymentActivity paymentActivity) {
        activity = paymentActivity;
    }

    public void run() {
        // The PayTask is built around the activity, and the result travels in msg.obj as a boxed
        // Boolean.
        PayTask payTask = new PayTask(activity);
        boolean isExist = payTask.checkAccountIfExist();

        Message msg = new Message();
        msg.what = 2;
        msg.obj = isExist;
        activity.handler.sendMessage(msg);
    }
}
