package com.lanvemex.data;

import com.duowan.mobile.netroid.q;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.SendMediaMsgResult;

class MediaSendCallback extends
		CallbackListener<SendMediaMsgResult> {
	final ChatMessageManager owner;
	final ChatMessage message;

	MediaSendCallback(ChatMessageManager owner, ChatMessage message) {
		super();
		this.owner = owner;
		this.message = message;
	}

	/**
	 * Mode 1 marks success and mode 2 failure. Event 335 fires in every case, including the error
	 * path below, so listeners always learn the outcome.
	 */
	public void onMediaSent(SendMediaMsgResult result) {
		if (result != null && result.isValid()) {
			message.setMode(1);
		} else {
			message.setMode(2);
		}
		UCore.getInstance().dispatchEvent(335, message);
	}

	@Override
	public void onError(q error) {
		super.onError(error);
		message.setMode(2);
		UCore.getInstance().dispatchEvent(335, message);
	}

	@Override
	public void onSuccess(SendMediaMsgResult response) {
		onMediaSent(response);
	}
}
