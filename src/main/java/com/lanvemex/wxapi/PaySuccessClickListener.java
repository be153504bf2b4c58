/*
 * Routes the user after the payment-success dialog. Fee or show-number purchases go to
 * MainActivity's dial pad page. Package purchases notify listeners with code 434 and true.
 * Anything else opens AccountDurationActivity. The activity closes in every case.
 */
package com.lanvemex.wxapi;

import android.content.Intent;
import android.view.View;

import com.lanvemex.core.UCore;
import com.lanvemex.ui.activity.AccountDurationActivity;
import com.lanvemex.ui.activity.MainActivity;
import com.lanvemex.ui.activity.PaymentActivity;

class PaySuccessClickListener implements View.OnClickListener {
    final WXPayEntryActivity activity;

    PaySuccessClickListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Flags are checked in this order, so when several are set the fee/show-number branch wins
        // and no 434 notification is sent.
        if (PaymentActivity.sharedFeeFlag || PaymentActivity.sharedShowNumFlag) {
            Intent intent = new Intent(this.activity, MainActivity.class);
            intent.putExtra("dial_pad_page", true);
            this.activity.startActivity(intent);
        } else {
            if (PaymentActivity.sharedPackageFlag) {
                UCore.getInstance().notifyListeners(434, true);
            } else {
                Intent intent = new Intent(this.activity, AccountDurationActivity.class);
                this.activity.startActivity(intent);
            }
        }
        this.activity.finish();
    }
}
