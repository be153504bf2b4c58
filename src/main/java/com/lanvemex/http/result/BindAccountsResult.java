package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;
import com.lanvemex.bean.BindAccount;
import java.util.List;

/**
 * Third-party accounts bound to the user.
 */
public class BindAccountsResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	@JSONField(name = "item")
	private List<BindAccount> item;

	public List<BindAccount> getItem() {
		return item;
	}

	public void setItem(List<BindAccount> item) {
		this.item = item;
	}
}
