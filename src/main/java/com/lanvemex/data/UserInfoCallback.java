package com.lanvemex.data;

import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.UserBaseInfoResult;

/**
 * Passes the profile response to updateUserInfo, which does its own null and validity checks.
 */
class UserInfoCallback extends CallbackListener<UserBaseInfoResult> {
	final UserInfoManager manager;

	UserInfoCallback(UserInfoManager manager) {
		super();
		this.manager = manager;
	}
	public void onUserInfo(UserBaseInfoResult result) {
		manager.updateUserInfo(result);
	}
	@Override
	public void onSuccess(UserBaseInfoResult response) {
		onUserInfo(response);
	}
}
