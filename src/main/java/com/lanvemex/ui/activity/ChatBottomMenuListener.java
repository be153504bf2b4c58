/*
 * Handles the chat bottom menu's delete and cancel actions. Delete requires at least one selected
 * message and then asks for confirmation. The removal itself is left to
 * ChatDeleteSelectedListener, which reaches the activity through this listener's activity field.
 */
package com.lanvemex.ui.activity;

import java.util.List;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.ui.view.CustomBottomMenu;
import com.lanvemex.ui.view.CustomDialog;

class ChatBottomMenuListener implements CustomBottomMenu.BottomMenuListener {
	final ChatActivity activity;

	ChatBottomMenuListener(ChatActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onDelete() {
		List<ChatMessage> selectedMessages = activity.chatAdapter
				.getSelectedMessages();
		if (selectedMessages.size() == 0) {
			ToastUtil.showMessage("请至少选择一条信息进行删除！");
		} else {
			// Only the confirm button gets a listener; cancel passes null, so that button just
			// closes the dialog.
			CustomDialog.showConfirm(activity, activity
					.getString(R.string.dialog_title_alert), activity
					.getString(R.string.chat_dele_choiced_session), activity
					.getString(R.string.dialog_btn_dele),
					new ChatDeleteSelectedListener(this), activity
							.getString(R.string.dialog_btn_cancel), null);
		}

	}

	@Override
	public void onCancel() {

	}

}
