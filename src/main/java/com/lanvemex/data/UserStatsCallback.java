package com.lanvemex.data;

import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.UserstatsResult;

class UserStatsCallback extends CallbackListener<UserstatsResult> {
	final UserInfoManager manager;

	UserStatsCallback(UserInfoManager manager) {
		super();
		this.manager = manager;
	}
	public void onUserStats(UserstatsResult result) {
		if (result != null) {
			// Any non-null response, even an invalid one, restarts the 3-minute wait in
			// loadUserStats.
			PreferencesUtil
					.setLastXmppUserStatsTime(System.currentTimeMillis());
			if (result.isValid()) {
				manager.updateUserStats(result);
			}
		}
	}
	@Override
	public void onSuccess(UserstatsResult response) {
		onUserStats(response);
	}
}
