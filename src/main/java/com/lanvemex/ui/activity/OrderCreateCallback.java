/*
 * Handles the server's create-order reply in PaymentActivity. A valid reply passes its pay data
 * string to handleOrderResponse. Any failure dismisses loading and shows an alert dialog.
 */
package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.OrderResult;
import com.lanvemex.ui.view.CustomDialog;

class OrderCreateCallback extends CallbackListener {

    final PaymentActivity activity;

    @Override
    public void onSuccess(Object object) {
        handleCreateOrderResult((OrderResult) object);
    }

    OrderCreateCallback(PaymentActivity paymentActivity) {
        activity = paymentActivity;
    }

    public void handleCreateOrderResult(OrderResult result) {
        if (result != null) {
            if (result.isValid()) {
                String data = result.getStrPaydata();
                // Loading is not dismissed on success, so handleOrderResponse continues with the
                // indicator still up.
                activity.handleOrderResponse(data);
            } else {
                activity.dismissLoading();
                // Result code 100705 gets the pay_fail message; every other failed code gets the
                // generic create-order failure message.
                if (result.getResult() == 100705) {
                    CustomDialog.showMessageRes(activity, R.string.dialog_title_alert, R.string.pay_fail);
                } else {
                    CustomDialog.showMessageRes(activity, R.string.dialog_title_alert, R.string.more_recharge_create_order_fail);
                }
            }
        } else {
            // A null reply is treated like a generic failure.
            activity.dismissLoading();
            CustomDialog.showMessageRes(activity, R.string.dialog_title_alert, R.string.more_recharge_create_order_fail);
        }
    }
}
