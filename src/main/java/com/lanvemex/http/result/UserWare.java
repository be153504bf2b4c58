/*
 * Extends Ware with a user's ownership data parsed from JSON: a duration read from the "biz" key,
 * a free or paid type, an expiry timestamp and the current time. Expiry is exposed in two formats
 * and as a day count derived from the gap between expiry and current time. Setting the type also
 * sets the free flag, and the time setters log the values they receive.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.DateUtils;
import com.lanvemex.contact2.Ware;

public class UserWare extends Ware {
	private static final String TAG = "UserWare";
	@JSONField(name = "biz")
	private int wareDuration;
	@JSONField(name = "wareExpiredDate")
	private String wareExpiredDate;
	@JSONField(name = "expiredays")
	private String expiredays;
	@JSONField(name = "bFree")
	private boolean bFree;
	@JSONField(name = "type")
	private int type = 0;

	public static final int TYPE_FREE = 0;
	public static final int TYPE_PAY = 1;
	// 当前时间
	@JSONField(name = "currentTime")
	private long currentTime;

	// 过期日期
	@JSONField(name = "expiredate")
	private long expiredDate;

	public long getCurrentTime() {
		return currentTime;
	}

	public String getExpiredDate() {
		// The stored expiry is multiplied by 1000 before formatting, while getWareExpiredate2
		// formats the stored value unchanged.
		return DateUtils.formatDateDash(expiredDate * 1000);
	}

	public String getExpiredays() {
		// Recomputed on every call and written over whatever setExpiredays stored, so a value
		// passed to that setter does not survive a later read.
		expiredays = DateUtils.getDaysSinceEpoch(expiredDate - currentTime);
		return expiredays;
	}

	public int getType() {
		return type;
	}

	public int getWareDuration() {
		// Negative durations read as 0, so -5 and 0 both return 0 while 30 stays 30.
		return wareDuration <= 0 ? 0 : wareDuration;
	}

	// 时间戳转换成日期
	public String getWareExpiredate2() {
		return DateUtils.formatDateDot(expiredDate);
	}

	public boolean isFree() {
		return bFree;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
		AppLogger.info(TAG, "currentTime==" + DateUtils.formatDateDash(currentTime));
	}

	public void setExpiredDate(long expiredate) {
		AppLogger.debug(TAG, "expiredate:" + expiredate);
		AppLogger.info(TAG, "expiredate==" + DateUtils.formatDateDash(expiredate));
		this.expiredDate = expiredate;
	}

	public void setExpiredays(String expiredays) {
		this.expiredays = expiredays;
	}

	@JSONField(name = "bFree")
	public void setFree(boolean bFree) {
		this.bFree = bFree;
	}

	public void setType(int type) {
		this.type = type;
		// Type 0 makes bFree true and type 1 makes it false; when the JSON also carries a bFree
		// key, whichever of setType and setFree runs last decides the flag.
		setFree(type == TYPE_FREE);
	}

	public void setWareDuration(int wareDuration) {
		this.wareDuration = wareDuration;
	}

	@Override
	public String toString() {
		return "UserWare [wareDuration=" + wareDuration + ", wareExpiredDate="
				+ wareExpiredDate + ", expiredays=" + expiredays + ", bFree="
				+ bFree + ", type=" + type + ", currentTime=" + currentTime
				+ ", expiredDate=" + expiredDate + "]";
	}

}
