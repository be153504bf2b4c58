/*
 * Handles the server's answer on whether the chosen ware may be bought. It continues to
 * PaymentActivity.payByMode only when purchase is allowed, and otherwise toasts the server's
 * message.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.CheckBuyWareResult;

class BuyWareCallback extends CallbackListener {

    final PaymentActivity activity;

    @Override
    public void onSuccess(Object object) {
        handleBuyWareResult((CheckBuyWareResult) object);
    }

    BuyWareCallback(PaymentActivity paymentActivity) {
        activity = paymentActivity;
    }

    public void handleBuyWareResult(CheckBuyWareResult result) {
        // The loading indicator is dismissed before the result is checked, so a null result ends
        // silently with no dialog.
        activity.dismissLoading();
        if (result != null) {
            if (result.isBuy()) {
                activity.payByMode();
            } else {
                ToastUtil.showMessage(result.getMsg());
            }
        }
    }
}
