/*
 * Applies a valid user-info reply to the shown contact, marks the contact TYPE_PHONE and rebinds
 * the views. A null or invalid reply is ignored.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.contact2.UContact;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.UserBaseInfoResult;

class ContactInfoUserCallback extends CallbackListener {

	final ContactInfoActivity activity;
	
	ContactInfoUserCallback(ContactInfoActivity parent) {
		this.activity = parent;
		
	}

	public void handleUserInfo(UserBaseInfoResult result) {
		if (result != null && result.isValid()) {
			activity.contact.applyUserInfo(result);
			activity.contact.setType(UContact.TYPE_PHONE);
			activity.bindContactInfo();
		}
	}

	@Override
	public void onSuccess(Object data) {
		handleUserInfo((UserBaseInfoResult) data);
	}
}
