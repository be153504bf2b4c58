/*
 * Describes one duration entry read from JSON: a source, a duration and two long times. Two extra
 * getters turn those times into display strings through DateUtils.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;
import com.lanvemex.common.DateUtils;

public class UserDurationTrans {
	@JSONField(name = "source")
	public String source;
	@JSONField(name = "duration")
	public int duration;
	@JSONField(name = "create_time")
	public long create_time;
	@JSONField(name = "expire_time")
	public long expire_time;

	public long getCreate_time() {
		return create_time;
	}

	public int getDuration() {
		return duration;
	}

	public long getExpire_time() {
		return expire_time;
	}

	/**
	 * Formats expire_time with formatDateDash. The value is passed unscaled, so it must already be
	 * in the unit that method expects.
	 */
	public String getExpiredDate() {
		return DateUtils.formatDateDash(expire_time);
	}

	/**
	 * Formats create_time with a different pattern, formatDateMinute, and stores nothing.
	 */
	public String getGetDate() {
		return DateUtils.formatDateMinute(create_time);
	}

	public String getSource() {
		return source;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setExpire_time(long expire_time) {
		this.expire_time = expire_time;
	}

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public String toString() {
		return "UserDurationTrans [source=" + source + ", duration=" + duration + ", create_time=" + create_time + ", expire_time=" + expire_time + "]";
	}

}
