/*
 * Deletes every message selected in the chat adapter once the user confirms. It leaves edit mode
 * and drops the messages from the adapter and from the activity's three message lists. It then
 * removes their local files and posts event 339 with the deleted messages and a replacement
 * message found by the activity.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.common.FileUtils;
import com.lanvemex.data.DataUtil;
import com.lanvemex.contact2.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

class ChatDeleteSelectedListener implements View.OnClickListener {
	final ChatBottomMenuListener parent;

	ChatDeleteSelectedListener(ChatBottomMenuListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		ArrayList<ChatMessage> selectedMessages = new ArrayList<ChatMessage>();
		selectedMessages.addAll(parent.activity.chatAdapter
				.getSelectedMessages());

		// Sorted with the descending comparator, so the last element is the one passed to
		// findReplacementMessage below.
		Collections.sort(selectedMessages, DataUtil.descComparator);

		parent.activity.chatAdapter
				.setEditMode(false);
		parent.activity.chatAdapter.removeMessages(selectedMessages);

		parent.activity.displayedMessages.removeAll(selectedMessages);
		parent.activity.allMessages.removeAll(selectedMessages);
		parent.activity.pendingMessages
				.removeAll(selectedMessages);

		// 删除消息对应的本地文件
		for (ChatMessage m : selectedMessages) {
			FileUtils.deleteFile(m.getContent());
		}

		HashMap<String, Object> data = new HashMap<String, Object>(2);
		data.put("del_logs", selectedMessages);
		data.put("replace_log",
				parent.activity.findReplacementMessage(selectedMessages
						.get(selectedMessages.size() - 1)));
		parent.activity.uCore.post(339,
				data);

	}
}
