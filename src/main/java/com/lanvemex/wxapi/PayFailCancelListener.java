/*
 * Handles the cancel button of the payment-failed dialog. When sharedPackageFlag is set it
 * notifies listeners with code 434 and false. It then closes the activity and clears the pending
 * ware.
 */
package com.lanvemex.wxapi;

import android.view.View;

import com.lanvemex.core.UCore;
import com.lanvemex.ui.activity.PaymentActivity;

class PayFailCancelListener implements View.OnClickListener {
    final WXPayEntryActivity activity;

    PayFailCancelListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (PaymentActivity.sharedPackageFlag) {
            UCore.getInstance().notifyListeners(434, false);
        }
        this.activity.finish();
        PaymentActivity.currentWare = null;
    }
}
