/*
 * Extends BaseResult with two int durations, giveDuration and usedDuration, and a month string.
 * The class stores them as given and computes nothing from them.
 */
package com.lanvemex.http.result;

public class UserDurationResult extends BaseResult {

	private int giveDuration;

	private int usedDuration;

	private String month;

	public int getGiveDuration() {
		return giveDuration;
	}

	public String getMonth() {
		return month;
	}

	public int getUsedDuration() {
		return usedDuration;
	}

	public void setGiveDuration(int giveDuration) {
		this.giveDuration = giveDuration;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setUsedDuration(int usedDuration) {
		this.usedDuration = usedDuration;
	}

}
