package com.lanvemex.data;

import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.UserSettingsResult;

class UserSettingsCallback extends CallbackListener<UserSettingsResult> {
	final UserInfoManager manager;

	UserSettingsCallback(UserInfoManager manager) {
		super();
		this.manager = manager;
	}
	/**
	 * There is no check here; updateUserSettings ignores null or invalid results itself.
	 */
	public void onUserSettings(UserSettingsResult result) {
		manager.updateUserSettings(result);
	}
	@Override
	public void onSuccess(UserSettingsResult response) {
		onUserSettings(response);
	}
}
