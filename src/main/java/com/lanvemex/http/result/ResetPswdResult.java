/*
 * Extends BaseResult with two values read from the JSON keys at and tokenDuration. The class only
 * stores and returns them, with no checks or conversions.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;

public class ResetPswdResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	@JSONField(name = "at")
	private String at;
	@JSONField(name = "tokenDuration")
	private long tokenDuration;

	public String getAt() {
		return at;
	}

	public long getTokenDuration() {
		return tokenDuration;
	}

	public void setAt(String at) {
		this.at = at;
	}

	public void setTokenDuration(long tokenDuration) {
		this.tokenDuration = tokenDuration;
	}
}
