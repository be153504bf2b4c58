/*
 * On click, asks the server to enable friend recommendation when the network is available, then
 * opens the tips view and stores first login as true; those two steps run even offline.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.http.HttpApi;

class MainClickListener implements View.OnClickListener {
	MainClickListener(MainActivity activity) {
		this.activity = activity;
	}

	final MainActivity activity;

	@Override
	public void onClick(View v) {
		if (NetworkUtils.isNetworkAvailable()) {
			HttpApi.setFriendRecommend(true, null, null);
		}
		activity.openTips();
		PreferencesUtil.setFirstLogin(true);
	}
}
