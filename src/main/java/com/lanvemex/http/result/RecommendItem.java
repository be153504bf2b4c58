/*
 * Plain data holder for one JSON object with the keys number, phone and recommendedUid. Each value
 * is kept as a string and read or written through its getter and setter.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;

public class RecommendItem {
	/**
	 * The fields are public, so callers can bypass the setters. toString prints phone before
	 * number.
	 */
	@JSONField(name = "number")
	public String number;

	@JSONField(name = "phone")
	public String phone;

	@JSONField(name = "recommendedUid")
	public String recommendedUid;

	public String getNumber() {
		return number;
	}

	public String getPhone() {
		return phone;
	}

	public String getRecommendedUid() {
		return recommendedUid;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRecommendedUid(String recommendedUid) {
		this.recommendedUid = recommendedUid;
	}

	@Override
	public String toString() {
		return "RecommendItem [phone=" + phone + ", number=" + number + ", recommendedUid=" + recommendedUid + "]";
	}

}
