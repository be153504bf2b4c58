package com.lanvemex.data;

import com.lanvemex.bean.UnReadMsg;
import com.lanvemex.core.UCore;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.UnreadMsgResult;

import java.util.List;

class UnreadMsgCallback extends
		CallbackListener<UnreadMsgResult> {
	final ChatMessageManager owner;

	UnreadMsgCallback(ChatMessageManager owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Passes the list on as event 340 instead of processing it here. An invalid result sends
	 * nothing.
	 */
	public void onUnreadMsgs(UnreadMsgResult result) {
		if (result != null && result.isValid()) {
			List<UnReadMsg> unreadMsgs = result.getItem();
			UCore.getInstance().dispatchEvent(340, unreadMsgs);
		}
	}

	@Override
	public void onSuccess(UnreadMsgResult response) {
		onUnreadMsgs(response);
	}
}
