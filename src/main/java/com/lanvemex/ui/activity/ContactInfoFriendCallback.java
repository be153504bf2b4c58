/*
 * Applies a valid user-info reply to the shown contact, marks the contact TYPE_FOLLOW and rebinds
 * the views. A null or invalid reply changes nothing.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.contact2.UContact;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.UserBaseInfoResult;

class ContactInfoFriendCallback extends CallbackListener {

	final ContactInfoActivity activity;
	
	ContactInfoFriendCallback(ContactInfoActivity parent) {
		this.activity = parent;
	}

	public void handleFriendInfo(UserBaseInfoResult result) {
		if (result != null && result.isValid()) {
			activity.contact.applyUserInfo(result);
			activity.contact.setType(UContact.TYPE_FOLLOW);
			activity.bindContactInfo();
		}
	}

	@Override
	public void onSuccess(Object data) {
		handleFriendInfo((UserBaseInfoResult) data);
	}
}
