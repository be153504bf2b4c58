package com.lanvemex.data;

/**
 * Runs restorePhoneData off the calling thread; nothing waits for it.
 */
class ContactRefreshThread extends Thread {
	final ContactManager owner;

	ContactRefreshThread(ContactManager owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.restorePhoneData();
	}
}
