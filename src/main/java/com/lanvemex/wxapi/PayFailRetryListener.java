/*
 * Handles the retry button of the payment-failed dialog. It reopens PaymentActivity with the same
 * ware and store flags, then closes this activity.
 */
package com.lanvemex.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.contact2.Ware;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.ui.activity.PaymentActivity;

class PayFailRetryListener implements View.OnClickListener {
    final WXPayEntryActivity activity;

    PayFailRetryListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ToastUtil.showMessage(activity.getString(R.string.more_pay_pay_fail));

        Intent intent = new Intent(this.activity, PaymentActivity.class);
        Bundle extras = new Bundle();
        // Read before currentWare is cleared at the end. The Bundle keeps its own reference as a
        // Serializable extra, so clearing the static field does not empty the Intent.
        Ware ware = PaymentActivity.currentWare;
        // Each extra carries the static flag shown on its line, whatever its key name.
        intent.putExtra("isFeeStore", PaymentActivity.sharedFeeFlag);
        intent.putExtra("isPackageStore", PaymentActivity.sharedShowNumFlag);
        intent.putExtra("isShowNumPay", PaymentActivity.sharedPackageFlag);
        extras.putSerializable("uware", ware);
        intent.putExtras(extras);
        this.activity.startActivity(intent);
        this.activity.finish();
        PaymentActivity.currentWare = null;
    }
}
