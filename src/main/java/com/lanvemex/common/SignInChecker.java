/*
 * Reports only while the stored use count is below 3 and a network is available; SignCallback
 * raises the count on each valid reply.
 */
package com.lanvemex.common;

import com.lanvemex.http.HttpApi;

public class SignInChecker {
	
	public static void refreshSignCount() {
		if (PreferencesUtil.getUseCount() < 3 && NetworkUtils.isNetworkAvailable()) {
			HttpApi.reportActiveAds(new SignCallback(), "");
		}
	}
}
