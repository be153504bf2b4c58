/*
 * Fills an ExchangeRecordActivity's adapter with the user's exchange records. A null result toasts
 * a fixed failure text, and an invalid one toasts the server's error text.
 */
package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.UserExchangeRecord;
import com.lanvemex.http.result.UserExchangeRecordResult;

import java.util.List;

class ExchangeRecordCallback extends CallbackListener {
    final ExchangeRecordActivity activity;

    ExchangeRecordCallback(ExchangeRecordActivity activity) {
        this.activity = activity;
    }

    public void handleResult(UserExchangeRecordResult result) {
        // Runs first so the loading indicator closes on every outcome.
        activity.dismissLoading();
        if (result == null) {
            ToastUtil.showMessageRes(R.string.more_get_user_exchange_records_fail);
        } else if (result.isValid()) {
            List<UserExchangeRecord> items = result.getItem();
            // A null or empty list leaves the adapter's current records in place rather than
            // clearing them.
            if (items != null && items.size() > 0) {
                activity.adapter.setRecords(items);
            }
        } else {
            ToastUtil.showMessage(result.getErrorDesc());
        }
    }

    @Override
    public void onSuccess(Object response) {
        handleResult((UserExchangeRecordResult) response);
    }
}
