/*
 * On click, builds a ChatMessage stamped with the current time and a fresh log id, dispatches it
 * through the activity's event manager as event 333, then opens the tips view and stores first
 * login as true.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.contact2.ChatMessage;

class MainSendMessageClickListener implements View.OnClickListener {
	MainSendMessageClickListener(MainActivity activity) {
		this.activity = activity;
	}

	final MainActivity activity;

	@Override
	public void onClick(View v) {
		ChatMessage chatmsg = new ChatMessage();
		chatmsg.setType(2);
		chatmsg.setTime(System.currentTimeMillis());
		chatmsg.setSender("000000002");
		chatmsg.setMsgId("查看哪些朋友在用友聊");
		chatmsg.setLogId(ChatMessage.createMsgId());
		chatmsg.setMode(3);
		activity.eventManager.dispatchEvent(333,
				chatmsg);
		activity.openTips();
		PreferencesUtil.setFirstLogin(true);
	}
}
