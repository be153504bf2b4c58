package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * Media tips, such as the start page image.
 */
public class MediaTipsResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	@JSONField(name = "item")
	private List<MediaTip> item;

	public List<MediaTip> getItem() {
		return item;
	}

	public void setItem(List<MediaTip> item) {
		this.item = item;
	}
}
