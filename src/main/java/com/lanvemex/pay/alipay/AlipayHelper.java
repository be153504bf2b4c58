package com.lanvemex.pay.alipay;

import android.app.Activity;

import com.lanvemex.common.NetworkUtils;

/**
 * Checks before an Alipay payment starts: a payment needs the network, and the user is told when
 * there is none.
 */
public class AlipayHelper {
	private final Activity activity;

	public AlipayHelper(Activity activity) {
		this.activity = activity;
	}

	public boolean isReady() {
		return NetworkUtils.checkNetworkOrAlert(activity);
	}
}
