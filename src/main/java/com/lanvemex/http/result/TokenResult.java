/*
 * Extends BaseResult with a token string and an expire value, read from the JSON keys token and
 * expire and printed together by toString.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;

public class TokenResult extends BaseResult {
	@JSONField(name = "token")
	private String token;
	@JSONField(name = "expire")
	private long expire;

	public long getExpire() {
		return expire;
	}

	public String getToken() {
		return token;
	}

	public void setExpire(long expire) {
		this.expire = expire;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String toString() {
		return "TokenResult [token=" + token + ", expire=" + expire + "]";
	}

}
