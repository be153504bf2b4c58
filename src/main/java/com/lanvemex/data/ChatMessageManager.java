package com.lanvemex.data;

import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.bean.UnReadMsg;
import com.lanvemex.common.DateUtils;
import com.lanvemex.common.FileUtils;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.ImageBody;
import com.lanvemex.contact2.UContact;
import com.lanvemex.http.HttpApi;

import java.util.List;

/**
 * Sends media chat messages and turns unread server messages into ChatMessage events.
 */
public class ChatMessageManager {

	private static ChatMessageManager instance;
	ContactManager contactManager = ContactManager.getInstance();

	private ChatMessageManager() {
	}

	public static ChatMessageManager getInstance() {
		if (instance == null) {
			synchronized (ChatMessageManager.class) {
				if (instance == null) {
					instance = new ChatMessageManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 发送多媒体信息
	 */
	public void sendMediaMessage(final ChatMessage chat) {
		// Stays 0 for pictures; only the audio branch sets a level.
		int level = 0;
		if (chat != null && !TextUtils.isEmpty(chat.getSender())) {
			String displayName = chat.getSender();
			// dealing with different message mediatype
			if (chat.isGroupChat() || chat.isPicture()) {
				// Only these two kinds are sent. The first goes out as an amr audio file of type 2
				// with duration and level. Otherwise the body must be an ImageBody and is sent as
				// png type 3.
				int filetype = 0;// 图片：3 语音：2
				int duration = 0;
				String extension = "";
				String filePath = "";
				if (chat.isGroupChat()) {
					filePath = chat.getContent();
					extension = "amr";
					filetype = 2;
					//send audio
					duration = chat.getDuration();
					level = chat.getLevel();
				} else {
					ImageBody image = ((ImageBody) chat.getBody());
					filePath = image.picPath;
					extension = "png";
					filetype = 3;
				}
				HttpApi.sendMediaFile(chat.getSender(), chat.getContact(),
						level, filePath, extension, displayName, "",
						filetype, duration, new MediaSendCallback(this, chat));
			}
		}

	}

	/**
	 * 处理未读消息
	 */
	public void handleUnreadMessage(final UnReadMsg unreadMsg) {
		if (unreadMsg != null) {
			int contenttype = unreadMsg.getContentType();
			// Types outside 1..7 show the unsupported-message text and are handled as plain text.
			if (contenttype > 7 || contenttype < 1) {
				unreadMsg.setContent(UApplication.getInstance().getString(
						R.string.chat_un_spport_msg));
				contenttype = 1;
			}
			String displayName = "";
			String content = "";
			// Types 2 and 4 are audio. Their event is dispatched later by CallRecordCallback, once
			// the file at localPath is fetched.
			if (contenttype == 2 || contenttype == 4) {
				// get audio
				String timeComplatible = DateUtils
						.formatCompactTimestamp(System.currentTimeMillis());
				String localPath = FileUtils.getRecordPath(unreadMsg
						.getSender() + "_" + timeComplatible);
				HttpApi.getMediaMsg(localPath, unreadMsg.getId(), "big",
						new CallRecordCallback(this, unreadMsg, localPath));
			} else {

				// for mobile match user number
				String senderId = unreadMsg.getSender();
				String senderPhone = unreadMsg.getSenderNumber();
				UContact contact = null;
				if (unreadMsg.isSenderOpUser()) {
					// Messages from this sender id are dropped here without any event.
					if (senderId.equals("100001270")) {
						return;
					}
					// opuser number maybe not synced or deleted
					contact = contactManager.getCachedById(senderId);
					// On a cache miss a lookup starts, but this message still goes out with no
					// contact and the server-supplied number.
					if (contact == null) {
						UserSyncManager.getInstance()
								.queryContact(senderId, 0);
					}
				} else {
					// number maybe synced
					contact = contactManager.findByCidOrPhone(senderId);
				}
				if (contact != null) {
					senderPhone = contact.getUNumber();
				}
				ChatMessage chat = new ChatMessage();
				int type = 1;
				// Text keeps type 1, its text goes to setMsgId and its content stays empty. Type 3
				// maps to 11 with empty content. Types 5, 6 and 7 map to 13, 15 and 19 and carry
				// the content.
				switch (contenttype) {
				case 1:
					type = 1;
					displayName = unreadMsg.getContent();
					break;
				case 3:
					type = 11;
					break;
				case 5:
					type = 13;
					content = unreadMsg.getContent();
					break;
				case 6:
					type = 15;
					content = unreadMsg.getContent();
					break;
				case 7:
					type = 19;
					content = unreadMsg.getContent();
					break;
				}
				chat.setLogId(unreadMsg.getMsgId());
				chat.setExtra(unreadMsg.getId());
				chat.setTime(System.currentTimeMillis());
				chat.setNumber(senderPhone);
				chat.setSender(senderId);
				chat.setContact(contact);
				chat.setType(type);
				chat.setMsgId(displayName);
				chat.setContent(content);
				chat.setMode(4);
				if (chat.isPicture()) {
					// if is pic load again
					ImageBody image = new ImageBody();
					image.mid = unreadMsg.getId();
					image.thumbPath = FileUtils.getCachedImagePath(chat.getExtra(), true);
					image.picPath = FileUtils.getCachedImagePath(chat.getExtra(), false);
					chat.setBody(image);
					HttpApi.getMediaMsg(image.picPath, image.mid, "", null);
				}
				UCore.getInstance().dispatchEvent(333, chat);
			}
		}
	}

	/**
	 * A null or empty list does nothing.
	 */
	public void handleUnreadMessages(List<UnReadMsg> unreadMsgs) {
		if (unreadMsgs != null && unreadMsgs.size() > 0) {
			for (UnReadMsg msg : unreadMsgs) {
				handleUnreadMessage(msg);
			}
		}
	}

	/**
	 * 加载未读消息
	 */
	public void loadUnreadMessages() {
		HttpApi.getUnreadMsg(new UnreadMsgCallback(this), "");
	}

}
