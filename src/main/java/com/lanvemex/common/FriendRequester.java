/*
 * Validates a phone number before sending a friend request and shows a toast for each rejected
 * case. An accepted number is wrapped in a ConversationMessage and dispatched to UCore as event
 * 250.
 */
package com.lanvemex.common;

import android.app.Activity;
import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.lanvemex.core.UCore;
import com.lanvemex.data.ContactManager;
import com.lanvemex.contact2.ConversationMessage;
import com.lanvemex.contact2.UContact;

public class FriendRequester {

	public static void addFriend(Activity activity, String phone) {
		if (activity == null || TextUtils.isEmpty(phone)) {
			return;
		}
		
		// Checks run in order: the one excluded number ending 950130000, then the 95013 prefix, an
		// existing friend with that number, the user's own number, and network availability. Only
		// a number that passes all of them is sent.
		if (phone.endsWith("950130000")) {
			ToastUtil.showMessageRes(R.string.alert_valid_lanvemex_number_warning);
		} else if (!TextUtils.isEmpty(phone) && phone.startsWith("95013")) {
			UContact existFriend = ContactManager.getInstance().findLanvemexByPhone(phone);
			if (existFriend != null) {
				ToastUtil.showMessageRes(R.string.alert_exist_lanvemex_number);
			} else if (phone.equals(PreferencesUtil.getUserNumber())) {
				ToastUtil.showMessageRes(R.string.alert_cannot_add_myself);
			} else if (!NetworkUtils.isNetworkAvailable()) {
				ToastUtil.showMessageRes(R.string.network_error);
			} else {
				FriendRequester.sendFriendRequest("", phone, "", false);
			}
		} else {
			ToastUtil.showMessageRes(R.string.alert_valid_lanvemex_numbers);
		}
	}


	/**
	 * Returns without dispatching when uid and uNumber are both empty. Otherwise the message text
	 * goes into the author field, and the "request sent" toast appears right after dispatch,
	 * without waiting for any reply.
	 */
	public static void sendFriendRequest(String uid, final String uNumber, final String message, final boolean delayDispatch) {
		if(TextUtils.isEmpty(uid) && TextUtils.isEmpty(uNumber)){
			return;
		}
		final ConversationMessage cmsg = new ConversationMessage();
		cmsg.setUid(uid);
		cmsg.setUNumber(uNumber);
		cmsg.setAuthor(message);
		cmsg.setType(UContact.TYPE_PHONE);
		cmsg.setIndex(0);
		cmsg.setTimestamp(System.currentTimeMillis());

		UCore.getInstance().dispatchEvent(250, cmsg);

		ToastUtil.showMessageRes(R.string.alert_add_request_had_send);
	}
}
