/*
 * Handles the server's order reply for the unionpay route in PaymentActivity. A valid reply passes
 * its pay data to handleUnionPayOrder. A failed or null reply dismisses loading and shows an alert
 * dialog.
 */
package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.OrderResult;
import com.lanvemex.ui.view.CustomDialog;

class UnionPayOrderCallback extends CallbackListener {

    final PaymentActivity activity;

    @Override
    public void onSuccess(Object object) {
        handleAlipayOrderResult((OrderResult) object);
    }

    UnionPayOrderCallback(PaymentActivity paymentActivity) {
        activity = paymentActivity;
    }

    public void handleAlipayOrderResult(OrderResult result) {
        if (result != null) {
            if (result.isValid()) {
                // Loading stays up on success, so handleUnionPayOrder continues the payment with
                // the indicator visible.
                activity.handleUnionPayOrder(result.getStrPaydata());
            } else {
                activity.dismissLoading();
                // Code 100705 maps to pay_fail; any other invalid code maps to the generic
                // create-order failure text.
                if (result.getResult() == 100705) {
                    CustomDialog.showMessageRes(activity, R.string.dialog_title_alert, R.string.pay_fail);
                } else {
                    CustomDialog.showMessageRes(activity, R.string.dialog_title_alert, R.string.more_recharge_create_order_fail);
                }
            }
        } else {
            activity.dismissLoading();
            CustomDialog.showMessageRes(activity, R.string.dialog_title_alert, R.string.more_recharge_create_order_fail);
        }
    }
}
