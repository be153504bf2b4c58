/*
 * Loads the fee ware list into a FeeOrYingbiStoreActivity. A valid result is stored in feeWares,
 * given to the shared wareAdapter and followed by a list refresh; otherwise a fixed failure text
 * is toasted.
 */
package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.WareResult;

class FeeWareCallback extends CallbackListener {
    final FeeOrYingbiStoreActivity activity;

    FeeWareCallback(FeeOrYingbiStoreActivity activity) {
        this.activity = activity;
    }

    public void handleResult(WareResult result) {
        activity.dismissLoading();
        if (result == null || !result.isValid()) {
            ToastUtil.showMessageRes(R.string.more_geting_fail);
        } else {
            // YingbiWareCallback fills the same wareAdapter, so the adapter shows whichever list
            // arrived last.
            activity.feeWares = result.getWares();
            activity.wareAdapter.setPackages(activity.feeWares);
            activity.refreshWareList();
        }
    }

    @Override
    public void onSuccess(Object response) {
        handleResult((WareResult) response);
    }
}
