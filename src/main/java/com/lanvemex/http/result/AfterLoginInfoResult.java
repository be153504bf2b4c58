package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * Settings sent after login as key/value pairs.
 */
public class AfterLoginInfoResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	@JSONField(name = "item")
	private List<AfterLoginInfoResultEngine> item;

	public List<AfterLoginInfoResultEngine> getItem() {
		return item;
	}

	public void setItem(List<AfterLoginInfoResultEngine> item) {
		this.item = item;
	}

	public static class AfterLoginInfoResultEngine {
		@JSONField(name = "key")
		private String key;
		@JSONField(name = "value")
		private String value;

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
