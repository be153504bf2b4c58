package com.lanvemex.data;

/**
 * Saves one starred number off the calling thread; nothing waits for it.
 */
class NumberSyncThread extends Thread {
	final DatabaseHelper owner;
	final String number;

	NumberSyncThread(DatabaseHelper owner, String number) {
		super();
		this.owner = owner;
		this.number = number;
	}
	@Override
	public void run() {
		owner.saveStarContact(number);
	}
}
