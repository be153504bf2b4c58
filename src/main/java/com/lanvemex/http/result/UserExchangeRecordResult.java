package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * The user's exchange records.
 */
public class UserExchangeRecordResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	@JSONField(name = "item")
	private List<UserExchangeRecord> item;

	public List<UserExchangeRecord> getItem() {
		return item;
	}

	public void setItem(List<UserExchangeRecord> item) {
		this.item = item;
	}
}
