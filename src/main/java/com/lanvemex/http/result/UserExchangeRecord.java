/*
 * Holds one exchange record read from JSON. Its expiredate arrives as a string of seconds and is
 * stored already formatted by DateUtils, so the getter returns the formatted text.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.DateUtils;

public class UserExchangeRecord {
	@JSONField(name = "name")
	private String name;
	@JSONField(name = "type")
	private int type;
	@JSONField(name = "duration")
	private int duration;
	@JSONField(name = "expiredate")
	private String expiredate;

	public int getDuration() {
		return duration;
	}

	public String getExpiredate() {
		return expiredate;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setExpiredate(String expiredate) {
		// A value parsed as -1 counts as unparsable and leaves expiredate unchanged. Multiplying
		// by 1000L keeps the math in long: 1500000000 becomes 1500000000000, which would overflow
		// an int.
		int seconds = CommonUtils.parseIntSafe(expiredate);
		if (seconds != -1) {
			this.expiredate = DateUtils.formatDateDash(seconds * 1000L);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "UserExchangeRecord [name=" + name + ", type=" + type + ", duration=" + duration + ", expiredate=" + expiredate + "]";
	}

}
