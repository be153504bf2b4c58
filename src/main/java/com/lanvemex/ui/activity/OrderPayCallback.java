/*
 * Handles the server's order reply for the flow that ends in handleWxOrder. It always dismisses
 * loading first. On success it copies the current ware and the three order flags into
 * PaymentActivity's static fields before passing the pay data on. Failures show an alert dialog.
 */
package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.OrderResult;
import com.lanvemex.ui.view.CustomDialog;

class OrderPayCallback extends CallbackListener {

    final PaymentActivity activity;

    @Override
    public void onSuccess(Object object) {
        handlePayOrderResult((OrderResult) object);
    }

    OrderPayCallback(PaymentActivity paymentActivity) {
        activity = paymentActivity;
    }

    public void handlePayOrderResult(OrderResult result) {
        activity.dismissLoading();
        if (result != null) {
            if (result.isValid()) {
                // These statics are written before handleWxOrder runs, so they already hold this
                // order's values when that method is entered.
                PaymentActivity.currentWare = activity.ware;
                PaymentActivity.sharedFeeFlag = activity.feeOrder;
                PaymentActivity.sharedShowNumFlag = activity.packageOrder;
                PaymentActivity.sharedPackageFlag = activity.showNumOrder;

                String data = result.getStrPaydata();
                activity.handleWxOrder(data);
            } else {
                // Code 100705 shows pay_fail; other invalid results show the generic order failure
                // text.
                if (result.getResult() == 100705) {
                    CustomDialog.showMessageRes(activity, R.string.dialog_title_alert, R.string.pay_fail);
                } else {
                    CustomDialog.showMessageRes(activity, R.string.dialog_title_alert, R.string.more_recharge_create_order_fail);
                }
            }
        } else {
            // A null reply gets the same generic failure dialog.
            CustomDialog.showMessageRes(activity, R.string.dialog_title_alert, R.string.more_recharge_create_order_fail);
        }
    }
}
