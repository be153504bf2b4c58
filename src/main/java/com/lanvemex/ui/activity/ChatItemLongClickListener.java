/*
 * Opens the per-message menu on a long press of a chat bubble or picture. It resolves the list
 * position from the view's tag and stores that message as currentMsg for ChatItemClickListener. It
 * then builds a menu whose items depend on chat type, message kind and whether a contact exists.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.contact2.CallLogBody;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.ui.adapter.SingleChoiceDialogAdapter;
import com.lanvemex.ui.view.CustomDialog;

class ChatItemLongClickListener implements View.OnLongClickListener {
	
	final ChatActivity activity;
	
	ChatItemLongClickListener(ChatActivity parent) {
		this.activity = parent;
	}
	
	@Override
	public boolean onLongClick(View v) {
		if (v.getId() == R.id.rl_chat_content
				|| v.getId() == R.id.iv_chat_picture) {
			// Picture views keep the position under the chat_item_tg tag key, and bubble views
			// keep it as their plain tag; either way it must be an Integer for the cast.
			int position;
			if (v.getId() == R.id.iv_chat_picture) {
				position = (Integer) v.getTag(R.id.chat_item_tg);
			} else {
				position = (Integer) v.getTag();
			}

			if (position >= 0 && position <= activity.chatAdapter.getCount()) {
				activity.currentMsg = (ChatMessage) activity.chatAdapter
						.getItem(position);
				// currentMsg is updated even for location messages, which get no menu.
				if (!activity.currentMsg.isVideo()) {// 位置消息不弹出菜单
					SingleChoiceDialogAdapter menu = new SingleChoiceDialogAdapter(
							activity);
					// Item 1 is offered only when a contact exists and the body is not a call log.
					// Group or voice messages get play. Other messages get forward, unless they
					// are single-chat messages whose id starts with the text_banner_identifying
					// string.
					if (activity.contact != null
							&& !(activity.currentMsg.getBody() instanceof CallLogBody)) {

						if (activity.currentMsg.isGroupChat()
								|| activity.currentMsg.isVoice()) {
							// 群组聊天记录中 或者 语音记录菜单项为通过听筒播发 -> 选项为播发，没有转发
							menu.addItem(1,
									activity.getString(R.string.menu_play));
						} else if (!activity.currentMsg.isSingleChat()
								|| !activity.currentMsg.getMsgId()
									.startsWith(
											activity.getString(R.string.text_banner_identifying))) {
							menu.addItemFromResource(1,
									R.string.menu_transpond);
						}
					}

					if (!activity.currentMsg.isGroupChat()
							|| !activity.currentMsg.isVoice()) {
						if (activity.currentMsg.isSingleChat()
								&& !activity.currentMsg
										.getMsgId()
										.startsWith(
												activity.getString(R.string.text_banner_identifying))) {
							menu.addItem(2,
									activity.getString(R.string.menu_copy));
						}
					}

					// Delete, id 0, is added to every menu this branch builds.
					menu.addItem(0,
							activity.getString(R.string.menu_delete));

					CustomDialog.showListDialog(activity, null, menu,
							activity.menuItemClickListener, null, null, null,
							null, true);

					if (activity.currentMsg.isRead()) {
						activity.stopVoice();
					}

				}
			}
		}
		// Returning false leaves the long click unconsumed.
		return false;
	}

}
