package com.lanvemex.data;

import com.lanvemex.bean.BindAccount;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.BindAccountsResult;

import java.util.List;

class BindAccountsCallback extends CallbackListener<BindAccountsResult> {
	final UserInfoManager manager;

	BindAccountsCallback(UserInfoManager manager) {
		super();
		this.manager = manager;
	}
	/**
	 * A null or invalid result is dropped, so the account tokens already stored stay as they are.
	 */
	public void onBindAccounts(BindAccountsResult result) {
		if (result != null && result.isValid()) {
			List<BindAccount> binds = result.getItem();
			manager.updateBindAccounts(binds);
		}
	}
	@Override
	public void onSuccess(BindAccountsResult response) {
		onBindAccounts(response);
	}
}
