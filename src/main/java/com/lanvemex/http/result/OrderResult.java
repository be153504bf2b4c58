package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A created order; strPaydata is handed to the payment SDK.
 */
public class OrderResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	@JSONField(name = "strPaydata")
	private String strPaydata;

	public String getStrPaydata() {
		return strPaydata;
	}

	public void setStrPaydata(String strPaydata) {
		this.strPaydata = strPaydata;
	}
}
