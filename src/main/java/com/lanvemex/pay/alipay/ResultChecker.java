package com.lanvemex.pay.alipay;

/**
 * Checks the signature of an Alipay result. No Alipay public key ships with the app, so a signed
 * result cannot be verified and counts as failed (1); a result without a signature, such as a
 * cancel, has nothing to check (0).
 */
public class ResultChecker {
	private final String result;

	public ResultChecker(String result) {
		this.result = result;
	}

	public int checkSign() {
		return result != null && result.contains("sign=") ? 1 : 0;
	}
}
