package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;
import com.lanvemex.bean.CheckTask;
import java.util.List;

/**
 * Stage states of the user's tasks.
 */
public class CheckTaskResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	@JSONField(name = "item")
	private List<CheckTask> item;

	public List<CheckTask> getItem() {
		return item;
	}

	public void setItem(List<CheckTask> item) {
		this.item = item;
	}

	@Override
	public String toString() {
		return "CheckTaskResult [item=" + item + "]";
	}
}
