package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * One page of recommended friends.
 */
public class RecommendResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	@JSONField(name = "item")
	private List<RecommendItem> item;

	public List<RecommendItem> getItem() {
		return item;
	}

	public void setItem(List<RecommendItem> item) {
		this.item = item;
	}
}
