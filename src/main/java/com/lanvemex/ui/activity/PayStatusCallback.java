/*
 * Reports the server's payment status check to PaymentActivity. After dismissing loading, it shows
 * success for a valid result and failure for an invalid or null one.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.OrderResult;

class PayStatusCallback extends CallbackListener {

    final PaymentActivity activity;

    @Override
    public void onSuccess(Object object) {
        handlePayStatusResult((OrderResult) object);
    }

    PayStatusCallback(PaymentActivity paymentActivity) {
        activity = paymentActivity;
    }

    public void handlePayStatusResult(OrderResult result) {
        activity.dismissLoading();
        if (result != null) {
            if (result.isValid()) {
                activity.showPaySuccess();
            } else {
                activity.showPayFailed();
            }
        } else {
            // A missing reply is treated as a failed payment.
            activity.showPayFailed();
        }
    }
}
