/*
 * Reacts to each change of the chat adapter by hiding the unread tip, and closes the chat screen
 * when it has neither messages nor a contact.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.BaseAdapter;

import com.lanvemex.ui.adapter.DataChangedListener;

class ChatDataChangeListener implements DataChangedListener {

	final ChatActivity activity;
	
	ChatDataChangeListener(ChatActivity parent) {
		this.activity = parent;
	}
	@Override
	public void onDataChanged(BaseAdapter adapter) {
		if (activity.chatAdapter.getCount() > 0) {
			activity.unreadToastLayout.setVisibility(View.GONE);
		} else {
			activity.unreadToastLayout.setVisibility(View.GONE);
			if (activity.contact == null) {
				// 没有联系人且没有消息时关闭页面
				activity.finish();
			}
		}
	}

}
