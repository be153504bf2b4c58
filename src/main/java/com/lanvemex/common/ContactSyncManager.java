package com.lanvemex.common;

import com.lanvemex.core.UCore;

/**
 * Starts a contact upload through the core (event 227, at most every two minutes).
 */
public class ContactSyncManager {
	private static ContactSyncManager instance;

	public static synchronized ContactSyncManager getInstance() {
		if (instance == null) {
			instance = new ContactSyncManager();
		}
		return instance;
	}

	public void syncContacts() {
		UCore.getInstance().dispatchEvent(227, null);
	}
}
