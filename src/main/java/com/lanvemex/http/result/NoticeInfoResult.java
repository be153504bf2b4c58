package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Notices to show once; TipsActivity receives the whole result as a Serializable extra.
 */
public class NoticeInfoResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	@JSONField(name = "contextEntities")
	private List<ContextEntity> contextEntities;

	public List<ContextEntity> getContextEntities() {
		return contextEntities;
	}

	public void setContextEntities(List<ContextEntity> contextEntities) {
		this.contextEntities = contextEntities;
	}

	public static class ContextEntity implements Serializable {
		private static final long serialVersionUID = 1L;
		@JSONField(name = "title")
		private String title;
		@JSONField(name = "text")
		private String text;
		@JSONField(name = "href")
		private String href;

		public String getHref() {
			return href;
		}

		public String getText() {
			return text;
		}

		public String getTitle() {
			return title;
		}

		public void setHref(String href) {
			this.href = href;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
