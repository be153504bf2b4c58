package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;
import com.lanvemex.bean.UnReadMsg;
import java.util.List;

/**
 * Messages waiting on the server for the user.
 */
public class UnreadMsgResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	@JSONField(name = "item")
	private List<UnReadMsg> item;

	public List<UnReadMsg> getItem() {
		return item;
	}

	public void setItem(List<UnReadMsg> item) {
		this.item = item;
	}
}
