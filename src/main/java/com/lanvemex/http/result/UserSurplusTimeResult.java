/*
 * Carries a user's account balance as a string and two integer thresholds read from JSON, and
 * offers their combined total.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;

public class UserSurplusTimeResult extends BaseResult {
	@JSONField(name = "account_balance")
	public String account_balance;
	@JSONField(name = "freethreshold")
	private int freethreshold;
	@JSONField(name = "paythreshold")
	private int paythreshold;

	public String getAccount_balance() {
		return account_balance;
	}

	/**
	 * Adds the free and paid thresholds with no scaling, so 30 free and 70 paid give 100.
	 */
	public int getAllTime() {
		return freethreshold + paythreshold;
	}

	public int getFreethreshold() {
		return freethreshold;
	}

	public int getPaythreshold() {
		return paythreshold;
	}

	public void setAccount_balance(String account_balance) {
		this.account_balance = account_balance;
	}

	public void setFreethreshold(int freethreshold) {
		this.freethreshold = freethreshold;
	}

	public void setPaythreshold(int paythreshold) {
		this.paythreshold = paythreshold;
	}

	@Override
	public String toString() {
		return "UserSurplusTimeResult [account_balance=" + account_balance
				+ ", freethreshold=" + freethreshold + ", paythreshold="
				+ paythreshold + "]";
	}

}
