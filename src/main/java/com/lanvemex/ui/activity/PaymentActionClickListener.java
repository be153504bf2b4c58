/*
 * Handles the action button after a payment in PaymentActivity. It picks the next screen from the
 * order flags: fee or package orders return to MainActivity's dial pad, show-number orders notify
 * listeners, and other orders open AccountDurationActivity. The payment screen is finished in
 * every case.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.view.View;

import com.lanvemex.common.ContactSyncManager;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.core.UCore;

class PaymentActionClickListener implements View.OnClickListener {

    final PaymentActivity activity;

    PaymentActionClickListener(PaymentActivity paymentActivity) {
        activity = paymentActivity;
    }

    public void onClick(View v) {
        // Fee and package orders take precedence, so showNumOrder is checked only when neither is
        // set.
        if (activity.feeOrder || activity.packageOrder) {
            /** 话费商品或套餐商品订单回到首页拨号盘 */
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("dial_pad_page", true);
            activity.startActivity(intent);
        } else {
            if (activity.showNumOrder) {
                // Notifies UCore listeners with event 434 and true; PaymentCancelClickListener
                // sends false for the same event.
                UCore.getInstance().notifyListeners(434, true);
                // The isBuyShowNumber flag is set right after syncing, so contacts are synced only
                // the first time.
                if (!PreferencesUtil.isBuyShowNumber()) {
                    // 如果是第一次购买显号卡套餐时同步联系人
                    ContactSyncManager.getInstance().syncContacts();
                    PreferencesUtil.setIsBuyShowNumber(true);
                }

            } else {
                // 否则显示账户时长界面
                Intent addIntent = new Intent(activity, AccountDurationActivity.class);
                activity.startActivity(addIntent);
            }

        }
        // Finishing also runs after the show-number branch, which starts no new screen.
        activity.finish();
    }
}
