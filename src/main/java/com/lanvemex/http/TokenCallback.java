/*
 * Stores the token and expiry from a valid TokenResult. Null results, including failures routed
 * through CallbackListener, leave stored values unchanged.
 */
package com.lanvemex.http;

import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.http.result.TokenResult;

final class TokenCallback extends CallbackListener<TokenResult>{

	public void handleResult(TokenResult result) {
		if(result != null && result.isValid()){
			//保存token及有效期
			PreferencesUtil.setUserToken(result.getToken());
			// Multiplies by 1000 as a long, so 7200 becomes 7,200,000 without int overflow.
			PreferencesUtil.saveUserToken(result.getExpire()*1000L);
		}
	}
	
	@Override
	public void onSuccess(TokenResult response) {
		handleResult(response);
	}
}
