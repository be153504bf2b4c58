/*
 * Answers the list's load-more request by asking the activity for another batch of pending
 * messages. It shows a toast when none remain and ends the list's loading state in both cases.
 */
package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.ui.view.ChatInfoListView;

class ChatLoadMoreListener implements ChatInfoListView.LoadMoreListener {

	final ChatActivity activity;
	
	ChatLoadMoreListener(ChatActivity parent) {
		this.activity = parent;
	}
	@Override
	public void onLoadMore() {
		if (!activity.loadPendingMessages(true)) {
			ToastUtil.showMessageRes(R.string.chat_no_more_message);
		}
		activity.messageList.onLoadMoreComplete();
	}
}
