/*
 * Handles the ware list reply on the package store screen: the loading indicator is hidden first
 * in every case, then a valid list is stored on the activity and given to its adapter, while a
 * null or invalid reply shows the fetch-failed message.
 */
package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.WareResult;

class PackageStoreCallback extends CallbackListener {
	PackageStoreCallback(PackageStoreActivity activity) {
		super();
		this.activity = activity;
	}

	final PackageStoreActivity activity;

	public void handleWaresResult(WareResult result) {
		activity.hideLoading();
		if (result != null && result.isValid()) {
			activity.packages = result.getWares();
			activity.packageAdapter.setPackages(activity.packages);
		} else {
			ToastUtil
					.showMessageRes(R.string.more_recharge_get_ware_fail);
		}
	}

	@Override
	public void onSuccess(Object response) {
		handleWaresResult((WareResult) response);
	}
}
