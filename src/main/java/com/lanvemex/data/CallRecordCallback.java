package com.lanvemex.data;

import com.lanvemex.bean.UnReadMsg;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.UContact;
import com.lanvemex.http.CallbackListener;

import java.util.Map;

/**
 * Builds the audio ChatMessage when the media fetch started in handleUnreadMessage returns.
 * sessionKey is the local file path, which becomes the content.
 */
class CallRecordCallback extends
		CallbackListener<Map<String, String>> {

	final ChatMessageManager owner;
	final UnReadMsg unreadMsg;
	final String sessionKey;

	CallRecordCallback(ChatMessageManager owner, UnReadMsg unreadMsg,
			String sessionKey) {
		super();
		this.owner = owner;
		this.unreadMsg = unreadMsg;
		this.sessionKey = sessionKey;
	}

	public void onCallRecordLoaded(Map<String, String> result) {
		if (result != null) {
			ChatMessage chat = new ChatMessage();
			String senderId = unreadMsg.getSender();
			String callLength = result.get("duration");
			String caller = result.get("caller");
			int duration = CommonUtils.parseIntSafe(callLength);
			// for mobile match user number
			String senderPhone = unreadMsg.getSenderNumber();
			UContact contact = null;
			if (unreadMsg.isSenderOpUser()) {
				// opuser number maybe not synced or deleted
				contact = owner.contactManager.getCachedById(senderId);
				if (contact == null) {
					UserSyncManager.getInstance().queryContact(senderId, 0);
				}
			} else {
				// number maybe synced
				contact = owner.contactManager.findByCidOrPhone(senderId);
			}
			if (contact != null) {
				senderPhone = contact.getUNumber();
			} else {
				// When no contact is known, event 229 carries the sender id, and the message is
				// still dispatched.
				UCore.getInstance().dispatchEvent(229, senderId);
			}
			int type = 3;
			// Content type 4 becomes type 10 and records the caller from the response. Type 2
			// stays type 3.
			if (unreadMsg.getContentType() == 4) {
				type = 10;
				chat.setFromName(caller);
				UContact callerContact = owner.contactManager.findContactByPhone(caller);
				chat.setSession(callerContact);
			}
			chat.setLogId(unreadMsg.getMsgId());
			chat.setExtra(unreadMsg.getId());
			chat.setTime(System.currentTimeMillis());
			chat.setNumber(senderPhone);
			chat.setSender(senderId);
			chat.setContact(contact);
			chat.setType(type);
			chat.setContent(sessionKey);
			// The display text is the duration followed by ChatMessage.emptyQuote, so 12 gives
			// "12" plus that suffix.
			chat.setMsgId(String.valueOf(duration)+ChatMessage.emptyQuote);
			chat.setDuration(duration);
			chat.setMode(4);
			UCore.getInstance().dispatchEvent(333, chat);
		}
	}

	@Override
	public void onSuccess(Map<String, String> response) {
		onCallRecordLoaded(response);
	}
}
