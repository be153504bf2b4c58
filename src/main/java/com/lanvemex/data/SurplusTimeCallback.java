package com.lanvemex.data;

import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.UserSurplusTimeResult;

final class SurplusTimeCallback extends
		CallbackListener<UserSurplusTimeResult> {

	public void onSurplusTime(UserSurplusTimeResult result) {
		if (result != null && result.isValid()) {
			if (result != null) {
				UserBusinessManager.getInstance().setSurplusTime(result);
				// The total time is stored as its decimal string, so 120 becomes "120".
				PreferencesUtil.setAccountDuration(String.valueOf(result
						.getAllTime()));
				PreferencesUtil
						.setAccountBalance(result.getAccount_balance());
				// Both events fire only for a valid result. SurplusTimeOnlyCallback fires only
				// 508.
				UCore.getInstance().notifyListeners(508, null);
				UCore.getInstance().notifyListeners(600, null);
			}
		}
	}

	@Override
	public void onSuccess(UserSurplusTimeResult response) {
		onSurplusTime(response);
	}

}
