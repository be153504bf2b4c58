/*
 * Holds tips in two forms: the raw TipsEntity list from the JSON key item, and a map from code to
 * msg built from that list. setTipsEntities fills the map, and addTip and getTip write and read
 * the map directly.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.List;

public class TipsResult extends BaseResult {
	public static final String TYPE_HUNG_SMS = "gjdx";
	public static final String TYPE_LOGIN = "login";
	@JSONField(name = "item")
	private List<TipsEntity> tipsEntities;
	private HashMap<String, String> tips = new HashMap<String, String>();

	public void addTip(String type, String text) {
		tips.put(type, text);
	}

	/**
	 * Returns null when no tip was stored for the type.
	 */
	public String getTip(String type) {
		return tips.get(type);
	}

	public List<TipsEntity> getTipsEntities() {
		return tipsEntities;
	}

	public void setTipsEntities(List<TipsEntity> tipsEntities) {
		this.tipsEntities = tipsEntities;
		// Expects a non-null list. Each entity's code becomes a key, so a later entity with the
		// same code replaces the earlier msg. Entries already in the map are kept.
		for (TipsEntity entity : tipsEntities) {
			if (tips == null) {
				tips = new HashMap<String, String>();
			}
			tips.put(entity.getCode(), entity.getMsg());
		}
	}

	@Override
	public String toString() {
		return "TipsResult [tips=" + tips + ", tipsEntities=" + tipsEntities + "]";
	}

	public static class TipsEntity {
		@JSONField(name = "code")
		private String code;
		@JSONField(name = "msg")
		private String msg;

		public String getCode() {
			return code;
		}

		public String getMsg() {
			return msg;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		@Override
		public String toString() {
			return "TipsEntity [code=" + code + ", msg=" + msg + "]";
		}

	}

}
