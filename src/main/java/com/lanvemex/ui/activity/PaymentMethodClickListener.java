/*
 * Keeps the four payment-method check boxes in PaymentActivity mutually exclusive. A click on an
 * unchecked box sets payMode to 0 (alipay), 1 (wx), 2 (unionpay) or 3 (yingbi), checks that box
 * and unchecks the other three.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.CheckedTextView;

import com.huyingcall.youliao.R;

class PaymentMethodClickListener implements View.OnClickListener {

    final PaymentActivity activity;

    PaymentMethodClickListener(PaymentActivity paymentActivity) {
        activity = paymentActivity;
    }

    public void onClick(View v) {
        // Clicks from views that are not CheckedTextViews are ignored.
        if (v instanceof CheckedTextView) {
            CheckedTextView t = (CheckedTextView) v;
            // Clicking the box that is already checked does nothing, so a click can never leave
            // all four unchecked.
            if (!t.isChecked()) {
                switch (v.getId()) {
                    case R.id.cb_alipay:
                        // payMode is the value the rest of PaymentActivity reads to choose the
                        // payment route; each case keeps it in step with the single checked box.
                        activity.payMode = 0;
                        activity.alipayCheckBox.setChecked(true);
                        activity.unionpayCheckBox.setChecked(false);
                        activity.wxCheckBox.setChecked(false);
                        activity.yingbiCheckBox.setChecked(false);
                        break;
                    case R.id.cb_pay_wx:
                        activity.payMode = 1;
                        activity.wxCheckBox.setChecked(true);
                        activity.alipayCheckBox.setChecked(false);
                        activity.unionpayCheckBox.setChecked(false);
                        activity.yingbiCheckBox.setChecked(false);
                        break;
                    case R.id.cb_pay_unionpay:
                        activity.payMode = 2;
                        activity.wxCheckBox.setChecked(false);
                        activity.alipayCheckBox.setChecked(false);
                        activity.yingbiCheckBox.setChecked(false);
                        activity.unionpayCheckBox.setChecked(true);
                        break;
                    /** 用户勾选了引币支付 */
                    case R.id.cb_yingbi:
                        activity.payMode = 3;
                        activity.wxCheckBox.setChecked(false);
                        activity.alipayCheckBox.setChecked(false);
                        activity.unionpayCheckBox.setChecked(false);
                        activity.yingbiCheckBox.setChecked(true);
                        break;
                    // Unknown ids leave payMode and every box unchanged.
                    default:
                        break;
                }
            }
        }
    }
}
