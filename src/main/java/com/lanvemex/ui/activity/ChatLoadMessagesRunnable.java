package com.lanvemex.ui.activity;

class ChatLoadMessagesRunnable implements Runnable {
	final ChatActivity activity;
	
	ChatLoadMessagesRunnable(ChatActivity parent) {
		this.activity = parent;
	}

	@Override
	public void run() {
		// Session messages are appended before loadMessages runs; the list is then scrolled to its
		// end.
		activity.loadedMessages = activity.chatStore.loadBySession(activity.sessionId);
		activity.messageList.addAll(activity.loadedMessages);
		activity.loadMessages(false);
		activity.messageListView.setSelection(activity.adapter.getCount());
	}
}
