/*
 * Network callback that adds one to the stored use count when the server returns a valid result; a
 * null or invalid result leaves the count unchanged.
 */
package com.lanvemex.common;

import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.BaseResult;

final class SignCallback extends CallbackListener {
	
	public void handleSignResult(BaseResult result) {
		if (result != null && result.isValid()) {
			PreferencesUtil.setUseCount(PreferencesUtil.getUseCount() + 1);
		}
	}

	@Override
	public void onSuccess(Object object) {
		handleSignResult((BaseResult) object);
	}
}
