package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.ConversationMessage;
import com.lanvemex.ui.adapter.FriendListAdapter;

class NewFriendsClickListener implements View.OnClickListener {
	NewFriendsClickListener(NewFriendsActivity activity) {
		this.activity = activity;
	}

	final NewFriendsActivity activity;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_delet: {
			// The delete view carries its row position as a tag keyed by rl_msglog_item. The row's
			// message's contact id is dispatched as event 256, then the title bar is refreshed.
			Integer pos = (Integer) v.getTag(R.id.rl_msglog_item);
			FriendListAdapter adapter = (FriendListAdapter) activity.friendListView
					.getAdapter();
			if (adapter != null) {
				ConversationMessage message = adapter.getItemAt(pos);
				UCore.getInstance().dispatchEvent(
						256,
						message.getContactId());
				activity.initTitleBar();
			}
		}
			break;
		case R.id.tv_xmpp_add:
			// The add and accept views carry the message itself as their plain tag. A missing tag
			// means the click is ignored.
			if (v.getTag() != null) {
				ConversationMessage message = (ConversationMessage) v.getTag();
				activity.sendFriendRequest(message);
			}
			break;
		case R.id.tv_xmpp_accept:
			if (v.getTag() != null) {
				ConversationMessage message = (ConversationMessage) v.getTag();
				activity.resendFriendRequest(message);
			}
			break;
		default:
			break;
		}
	}
}
