package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * Tag names the user can pick from.
 */
public class TagsResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	@JSONField(name = "data")
	private List<String> data;

	public List<String> getData() {
		return data;
	}

	public void setData(List<String> data) {
		this.data = data;
	}
}
