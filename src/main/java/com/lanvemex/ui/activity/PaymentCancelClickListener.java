/*
 * Cancel handler for PaymentActivity. It finishes the screen, first notifying UCore event 434 with
 * false when the order is a show-number order.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.core.UCore;

class PaymentCancelClickListener implements View.OnClickListener {

    final PaymentActivity activity;

    PaymentCancelClickListener(PaymentActivity paymentActivity) {
        activity = paymentActivity;
    }

    public void onClick(View v) {
        if (activity.showNumOrder) {
            UCore.getInstance().notifyListeners(434, false);
        }
        activity.finish();
    }
}
