/*
 * Hides the chat activity's unread-message tip layout when run.
 */
package com.lanvemex.ui.activity;

import android.view.View;

class ChatHideTipRunnable implements Runnable {
	final ChatActivity activity;
	
	ChatHideTipRunnable(ChatActivity parent) {
		this.activity = parent;
	}
	@Override
	public void run() {
		activity.unreadToastLayout.setVisibility(View.GONE);
	}
}
