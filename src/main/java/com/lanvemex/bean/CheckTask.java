/*
 * Carries a result made of code, isgive and feeminute, which fastjson binds by their @JSONField
 * keys, behind plain getters and setters.
 */
package com.lanvemex.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class CheckTask {
	public String getCode() {
		return code;
	}

	public int getFeeminute() {
		return feeminute;
	}

	public int getIsgive() {
		return isgive;
	}

	/**
	 * The fields are package-private, so other classes in com.lanvemex.bean can read them without
	 * going through the getters.
	 */
	@JSONField(name = "code")
	String code;

	@JSONField(name = "isgive")
	int isgive;

	@JSONField(name = "feeminute")
	int feeminute;

	public void setCode(String code) {
		this.code = code;
	}

	public void setFeeminute(int feeminute) {
		this.feeminute = feeminute;
	}

	public void setIsgive(int isGive) {
		this.isgive = isGive;
	}

	/**
	 * The printed label reads checkTaskResult and isGive rather than the class and field names.
	 */
	@Override
	public String toString() {
		return "checkTaskResult [code=" + code + ", isGive=" + isgive
				+ ", feeminute=" + feeminute + "]";
	}

}
