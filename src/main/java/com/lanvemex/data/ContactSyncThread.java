package com.lanvemex.data;

import com.lanvemex.contact2.UContact;

/**
 * Saves one contact off the calling thread; nothing waits for it.
 */
class ContactSyncThread extends Thread {
	final DatabaseHelper owner;
	final UContact contact;

	ContactSyncThread(DatabaseHelper owner, UContact contact) {
		super();
		this.owner = owner;
		this.contact = contact;
	}
	@Override
	public void run() {
		owner.saveContact(contact);
	}
}
