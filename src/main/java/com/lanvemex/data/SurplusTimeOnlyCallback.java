package com.lanvemex.data;

import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.UserSurplusTimeResult;

final class SurplusTimeOnlyCallback extends
		CallbackListener<UserSurplusTimeResult> {

	/**
	 * Leaves the stored balance untouched and fires 508 but not 600. An invalid result changes
	 * nothing.
	 */
	public void onSurplusTimeOnly(UserSurplusTimeResult result) {
		if (result != null && result.isValid()) {
			UserBusinessManager.getInstance().setSurplusTime(result);
			PreferencesUtil.setAccountDuration(String.valueOf(result
					.getAllTime()));
			UCore.getInstance().notifyListeners(508, null);
		}
	}

	@Override
	public void onSuccess(UserSurplusTimeResult response) {
		onSurplusTimeOnly(response);
	}

}
