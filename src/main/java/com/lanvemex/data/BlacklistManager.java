package com.lanvemex.data;

/**
 * Numbers already invited after a call (tableInvitedNumbers); an invited number is not offered
 * the invite again.
 */
public class BlacklistManager {
	private static BlacklistManager instance;
	private final DatabaseHelper store = DatabaseHelper.getInstance();

	public static synchronized BlacklistManager getInstance() {
		if (instance == null) {
			instance = new BlacklistManager();
		}
		return instance;
	}

	public void block(String number) {
		store.saveInvitedNumber(number);
	}

	public boolean isBlocked(String number) {
		return store.isInvitedNumber(number);
	}
}
