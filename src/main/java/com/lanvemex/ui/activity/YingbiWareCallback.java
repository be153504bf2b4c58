/*
 * Loads the yingbi ware list into a FeeOrYingbiStoreActivity. Valid wares are stored in
 * yingbiWares and given to the shared wareAdapter before a refresh; a null or invalid result only
 * toasts a fixed failure text.
 */
package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.WareResult;

class YingbiWareCallback extends CallbackListener {
    final FeeOrYingbiStoreActivity activity;

    YingbiWareCallback(FeeOrYingbiStoreActivity activity) {
        this.activity = activity;
    }

    public void handleResult(WareResult result) {
        activity.dismissLoading();
        if (result == null || !result.isValid()) {
            ToastUtil.showMessageRes(R.string.more_geting_fail);
        } else {
            // FeeWareCallback fills the same wareAdapter, so whichever response arrives last
            // decides what the list shows.
            activity.yingbiWares = result.getWares();
            activity.wareAdapter.setPackages(activity.yingbiWares);
            activity.refreshWareList();
        }
    }

    @Override
    public void onSuccess(Object response) {
        handleResult((WareResult) response);
    }
}
