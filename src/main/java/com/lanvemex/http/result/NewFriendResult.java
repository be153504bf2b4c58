package com.lanvemex.http.result;

import com.lanvemex.contact2.ConversationMessage;
import java.util.List;

/**
 * Friend requests, built by NewFriendParser.
 */
public class NewFriendResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	private List<ConversationMessage> item;

	public List<ConversationMessage> getItem() {
		return item;
	}

	public void setItem(List<ConversationMessage> item) {
		this.item = item;
	}
}
