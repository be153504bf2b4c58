/*
 * Handles the balance reply before a yingbi payment. It compares the account balance with the
 * ware's currency price as decimal numbers. If the balance is lower it shows a confirm dialog
 * whose charge button opens the store. Otherwise it starts the yingbi payment.
 */
package com.lanvemex.ui.activity;

import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.UserSurplusTimeResult;
import com.lanvemex.ui.view.CustomDialog;

class SurplusTimeCallback extends CallbackListener {

    final PaymentActivity activity;

    @Override
    public void onSuccess(Object object) {
        handleSurplusTime((UserSurplusTimeResult) object);
    }

    SurplusTimeCallback(PaymentActivity paymentActivity) {
        activity = paymentActivity;
    }

    public void handleSurplusTime(UserSurplusTimeResult result) {
        if (result != null) {
            // No ware on the activity means there is no price to compare, so the reply is ignored.
            if (result.isValid() && activity.ware != null) {
                if (result != null) {
                    String surplusTime = result.getAccount_balance();
                    /** 购买时引币不够进行提示 */
                    String wareFee = activity.ware.getCurrencyPrice();
                    // If either string is empty, nothing happens and no dialog or payment starts.
                    if (!TextUtils.isEmpty(surplusTime) && !TextUtils.isEmpty(wareFee)) {
                        // A non-numeric string makes Double.valueOf throw NumberFormatException.
                        // For a balance of "5.5" against a price of "10", the dialog shows; for
                        // equal values, payment starts.
                        if (Double.valueOf(surplusTime) < Double.valueOf(wareFee)) {
                            CustomDialog.showConfirm(activity, null, activity.getString(R.string.pay_yingbi_notenough), activity.getString(R.string.pay_back), null, activity.getString(R.string.pay_to_charge),
                                new ChargeClickListener(this));
                        } else {
                            // 引币足够，启动引币支付
                            activity.startYingbiPay();
                        }
                    }
                }
            }
        }
    }
}
