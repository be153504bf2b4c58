package com.lanvemex.bean;

/**
 * Kind of user stats to ask for; callers ask for all of them (null), so no kind is named yet.
 */
public enum UserStatsType {
	;
	private int type;

	public int getType() {
		return type;
	}
}
