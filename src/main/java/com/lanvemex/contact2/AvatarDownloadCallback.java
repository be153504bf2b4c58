package com.lanvemex.contact2;

import com.lanvemex.core.UCore;
import com.lanvemex.http.CallbackListener;

import java.util.Map;

/**
 * A contact's avatar was downloaded: the contact is marked updated, so the new file is decoded
 * again, and listeners are told the contact changed (event 217).
 */
class AvatarDownloadCallback extends CallbackListener<Map<String, String>> {

	final UContact contact;

	AvatarDownloadCallback(UContact contact) {
		this.contact = contact;
	}

	@Override
	public void onSuccess(Map<String, String> result) {
		if (result != null) {
			contact.setUpdate(true);
			UCore.getInstance().notifyListeners(217, contact);
		}
	}
}
