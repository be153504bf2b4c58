/*
 * Loads the stored messages for contactId into pendingMessages and allMessages, shows a batch
 * without the load-more flag, then scrolls the list to its end.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.data.DatabaseHelper;

class ChatLoadMessagesRunnable implements Runnable {
	final ChatActivity activity;
	
	ChatLoadMessagesRunnable(ChatActivity parent) {
		this.activity = parent;
	}

	@Override
	public void run() {
		activity.pendingMessages = DatabaseHelper.getInstance().getMsgLogsByContact(activity.contactId);
		activity.allMessages.addAll(activity.pendingMessages);
		activity.loadPendingMessages(false);
		activity.messageList.setSelection(activity.chatAdapter.getCount());
	}
}
