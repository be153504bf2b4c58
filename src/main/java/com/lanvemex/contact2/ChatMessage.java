/*
 * Represents one chat entry built on BaseCallLog. It holds a JSON content string and a lazily
 * parsed MsgBody, which stand for the same payload. getBody turns content into the body class
 * chosen by the message type, and getContent turns a body back into JSON when content is empty, so
 * either side can be filled first. The static send converts a UCallLog into a call-log message and
 * hands it to UCore as event 333. Many accessors are aliases over the same fields (sender, mode,
 * priority, sequence, read, urgent), so a write through one name shows up under the others.
 */
package com.lanvemex.contact2;

import android.text.TextUtils;

import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.DisplayUtil;
import com.lanvemex.common.RandomUtils;
import com.lanvemex.core.UCore;

public class ChatMessage extends BaseCallLog {
	/**
	 * Passed to CommonUtils.truncateAt by getMsgIdOrDefault. It is a public non-final static, so
	 * reassigning it changes the result for every message.
	 */
	public static String emptyQuote = "''";
	private int sequence;
	private int priority;
	private boolean read;

	private int flag;

	private boolean pinned;// 是否置顶
	/**
	 * mode doubles as the send state read by getSendState and getState. isFinished treats 5 as
	 * finished, and send sets 1, or 4 for a call log of type 3.
	 */
	private int mode = 0;
	/**
	 * content starts empty, so getBody returns null until content or a body is set.
	 */
	private String content = "";
	private int count = 0;
	private String fromName;// 发送人名称
	private String sender = "";// 发送人的identity（uid或电话号码）
	private String extra;
	private String msgId;
	/**
	 * Cached parse of content. Once set, getBody returns it without parsing again, even if content
	 * is changed later with setContent.
	 */
	private MsgBody body = null;
	private UContact session;// 聊天的对象
	private boolean urgent = false;
	private int level;
	/** shown state in a chat: the identifying banner */
	private transient boolean bannerShown;

	public boolean isUrgent() {
		return urgent;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Zeroes the inherited duration and sets extra to an empty string. Other fields keep their
	 * declared defaults.
	 */
	public ChatMessage() {
		super();
		duration = 0;
		extra = "";
	}

	/**
	 * Copies msgId, content, mode, count, fromName, sender, duration, body, urgent and level after
	 * the base copy. sequence, priority, read, flag, pinned, session and the banner flag stay at
	 * defaults, and extra is left null here, unlike in the no-argument constructor. Reading
	 * other.getBody() parses and caches the other message's body if it only had content, and both
	 * messages then share that same body object.
	 */
	public ChatMessage(ChatMessage other) {
		super(other);
		msgId = other.getMsgId();
		content = other.getContent();
		mode = other.getMode();
		count = other.getCount();
		fromName = other.getFromName();
		sender = other.getSender();
		duration = other.getDuration();
		body = other.getBody();
		urgent = other.isUrgent();
		level = other.getLevel();
	}

	// 时间戳+随机数，保证唯一性
	public static String createMsgId() {
		// For example, a clock reading of 123456789 gives an id that starts with "123456789" and
		// continues with whatever randomAlphanumeric(10) returns.
		String formatStr = String.valueOf(System.currentTimeMillis())
				+ RandomUtils.randomAlphanumeric(10);
		AppLogger.info("UMsgLog", "msgID" + formatStr);
		return formatStr;
	}

	/**
	 * Does nothing for a null log. The sender is the matched contact's uid when that contact is
	 * valid, and otherwise the log number formatted by DisplayUtil. The fresh id goes into the log
	 * id, not msgId, which stays null on this message.
	 */
	public static void send(UCallLog log) {
		if (log != null) {
			UContact mContact = log.getMatchedContact();
			String sender = "";
			if (mContact != null && mContact.isValidContact()) {
				sender = mContact.getUid();
			} else {
				sender = DisplayUtil.formatNumber(log.getNumber());
			}
			ChatMessage mMsg = new ChatMessage();
			mMsg.setLogId(ChatMessage.createMsgId());
			mMsg.setMatchedContact(mContact);
			mMsg.setSender(sender);
			mMsg.setTime(System.currentTimeMillis());
			mMsg.setNumber(log.getNumber());
			mMsg.setMode(1);
			CallLogBody mBody = new CallLogBody();
			mBody.duration = log.getDuration();
			mBody.number = log.getNumber();
			// 通话记录类型映射为消息体类型和消息类型
			switch (log.getType()) {
			// Worked mapping: a log of type 3 yields callType 3, message type 17 and mode 4. Types
			// 1 and 4 give message type 18 with callType 0 and 2. Type 2 gives type 17 with
			// callType 1. Any other type leaves callType as CallLogBody set it and the message
			// type unset.
			case 1:
				mBody.callType = 0;
				mMsg.setType(18);
				break;
			case 2:
				mBody.callType = 1;
				mMsg.setType(17);
				break;
			case 3:
				mBody.callType = 3;
				mMsg.setType(17);
				mMsg.setMode(4);
				break;
			case 4:
				mBody.callType = 2;
				mMsg.setType(18);
				break;
			default:
				break;
			}
			// Lookup states 0 to 2 are copied unchanged into netType. Any other state leaves
			// netType as CallLogBody created it.
			switch (log.getLookupState()) {
			case 0:
				mBody.netType = 0;
				break;
			case 1:
				mBody.netType = 1;
				break;
			case 2:
				mBody.netType = 2;
				break;
			default:
				break;
			}
			// The body is both cached and serialized into content, so getBody and getContent agree
			// without a later parse before the message is dispatched.
			String json = mBody.toJson();
			mMsg.setBody(mBody);
			mMsg.setContent(json);
			UCore.getInstance().dispatchEvent(333, mMsg);
		}
	}

	/**
	 * This list is separate from getBody's switch. For example, type 2 gets a TextBody there but
	 * is not in this list, so isSupported is false for it.
	 */
	public boolean isSupported() {
		return CommonUtils.containsInt(type, new int[] { 1, 3, 11, 5, 10,
				15, 13, 11, 17, 19 });
	}

	public boolean isUnsupported() {
		return !isSupported();
	}

	public boolean isFinished() {
		return mode == 5;
	}

	public boolean isSingleChat() {
		return type == 1 || type == 2;
	}

	public boolean isGroupChat() {
		return type == 3 || type == 4;
	}

	/**
	 * Each kind test below checks whether type is in a small fixed set. A message can match none
	 * of them, and isCard and isCallLog test the same codes.
	 */
	public boolean isPicture() {
		return CommonUtils
				.containsInt(type, new int[] { 11, 12 });
	}

	public boolean isVoice() {
		return CommonUtils.containsInt(type, new int[] { 10 });
	}

	public boolean isVideo() {
		return CommonUtils.containsInt(type, new int[] { 13, 14 });
	}

	public boolean isFile() {
		return CommonUtils.containsInt(type, new int[] { 15, 16 });
	}

	public boolean isLocation() {
		return CommonUtils
				.containsInt(type, new int[] { 19, 20 });
	}

	public boolean isCard() {
		return CommonUtils.containsInt(type, new int[] { 17, 18 });
	}

	/**
	 * Returns the cached body when there is one. Otherwise empty content gives null; else the type
	 * picks the body class, which is filled by fromJson and cached. Example: type 11 with JSON
	 * content yields an ImageBody parsed from it, and later calls return that same object. A type
	 * outside 1 to 4 and 10 to 20 leaves body null, so the parse is tried again on every call.
	 */
	public MsgBody getBody() {
		if (body != null) {
			return body;
		}
		if (TextUtils.isEmpty(content)) {
			return null;
		}

		switch (type) {
		case 1:
		case 2:
			body = new TextBody();
			break;
		case 3:
		case 4:
		case 10:
			body = new VoiceBody();
			break;
		case 11:
		case 12:
			body = new ImageBody();
			break;
		case 13:
		case 14:
			// 13/14 are locations and 15/16 contact cards, as the chat sends, receives and shows them
			body = new LocationBody();
			break;
		case 15:
		case 16:
			body = new CardBody();
			break;
		case 17:
		case 18:
			body = new CallLogBody();
			break;
		case 19:
		case 20:
			body = new MenuBody();
			break;

		default:
			break;
		}
		if (body != null) {
			body.fromJson(content);
		}
		return body;
	}

	public boolean isPinned() {
		return pinned;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public void setBody(MsgBody body) {
		this.body = body;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setUrgent(boolean urgent) {
		this.urgent = urgent;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * A null session is ignored, so once a session is set this setter cannot clear it.
	 */
	public void setSession(UContact session) {
		if (session != null) {
			this.session = session;
		}
	}

	/**
	 * When content is empty and a body exists, the body's JSON is written into content and kept. A
	 * later setBody is therefore not reflected here until content is emptied again.
	 */
	public String getContent() {
		if (body != null && TextUtils.isEmpty(content)) {
			content = body.toJson();
		}
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Never returns null: a missing sender name reads as an empty string.
	 */
	public String getFromName() {
		return fromName == null ? "" : fromName;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public UContact getSession() {
		return session;
	}

	public int getMode() {
		return mode;
	}

	public String getExtra() {
		return extra;
	}

	public int getCount() {
		return count;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * Both numbers must be non-empty and equal, so two empty numbers do not match.
	 */
	@Override
	public boolean isSameNumber(String number) {
		return !TextUtils.isEmpty(this.number) && !TextUtils.isEmpty(number)
				&& TextUtils.equals(this.number, number);
	}

	/**
	 * Sets both inherited counters, numberLogCount and contactLogCount, to the same value.
	 */
	@Override
	public void setNumberLogCount(int count) {
		this.numberLogCount = count;
		contactLogCount = count;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * Same rule as isSameNumber: an empty sender on either side never matches.
	 */
	public boolean matchesSender(String sender) {
		return !TextUtils.isEmpty(this.sender) && !TextUtils.isEmpty(sender)
				&& TextUtils.equals(this.sender, sender);
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * An empty keyword matches nothing. With a matched contact, the contact's matchesAny decides
	 * alone and the number is not searched. Without one, containsText checks the number.
	 */
	public boolean matchesKeyword(String text) {
		if (TextUtils.isEmpty(text)) {
			return false;
		} else {
			UContact contact = getMatchedContact();
			if (contact != null) {
				return contact.matchesAny(text);
			} else {
				return containsText(text);
			}
		}
	}

	/**
	 * Substring test on the number with the query trimmed. For number 5550123 and query " 012 " it
	 * returns true. The emptiness check runs before trimming, so a query of only spaces trims to
	 * "" and matches any non-empty number.
	 */
	public boolean containsText(String query) {
		return !TextUtils.isEmpty(query) && !TextUtils.isEmpty(number) ? number
				.contains(query.trim()) : false;
	}

	public int getSequence() {
		return sequence;
	}

	public int getPriority() {
		return priority;
	}

	public String getMsgIdOrDefault() {
		return CommonUtils.truncateAt(msgId, emptyQuote);
	}

	public int getFlag() {
		return flag;
	}

	/** the chat's contact id, kept as the sender */
	public String getContactId() {
		return sender;
	}

	public void setContactId(String contactId) {
		this.sender = contactId;
	}

	/**
	 * Same test as matchesSender, because the contact id is stored in sender.
	 */
	public boolean matchesContact(String contactId) {
		return matchesSender(contactId);
	}

	/** the same as getSender */
	public String getPeerUid() {
		return sender;
	}

	/** the same as getSender */
	public String getUserId() {
		return sender;
	}

	/** the chat's contact, null for the system entries */
	public UContact getChatId() {
		return matchedContact;
	}

	/** the same as getNumber */
	public String getPhoneNumber() {
		return number;
	}

	/** the same as getType */
	public int getMsgType() {
		return type;
	}

	/** the same as getMode: 0 sending, 1 sent, 2 failed */
	public int getSendState() {
		return mode;
	}

	/** the same as getMode */
	public int getState() {
		return mode;
	}

	/**
	 * Writes mode, so it also changes what getMode, getSendState and isFinished report.
	 */
	public void setState(int state) {
		this.mode = state;
	}

	/**
	 * Checks types 17 and 18 through isCard, the same codes that send assigns and getBody maps to
	 * CallLogBody.
	 */
	public boolean isCallLog() {
		return isCard();
	}

	/**
	 * Text means the single-chat types 1 and 2, which getBody maps to TextBody.
	 */
	public boolean isText() {
		return isSingleChat();
	}

	/** received kinds have odd types; 10 is a received voice mail */
	public boolean isReceived() {
		// Example: types 3 and 10 count as received, while types 2 and 12 do not.
		return type % 2 == 1 || type == 10;
	}

	/** messages of the app itself, such as the new-friends and local-friends entries */
	public boolean isSystemMessage() {
		return sender != null && sender.startsWith("00000000");
	}

	public boolean isMenu() {
		// Goes through getBody, so it parses and caches the body as a side effect. Types 19 and 20
		// produce a MenuBody.
		return getBody() instanceof MenuBody;
	}

	/** voice playback: the chat list reads the play state as priority, the played ms as sequence
	 * and playing as read */
	public int getPlayState() {
		return priority;
	}

	public void setPlayState(int playState) {
		this.priority = playState;
	}

	public boolean isVoicePlaying() {
		return read;
	}

	public void setPlaying(boolean playing) {
		this.read = playing;
	}

	public void setProgress(int progress) {
		this.sequence = progress;
	}

	/**
	 * bannerShown is transient, so Java serialization skips it. It starts false on every new or
	 * copied message.
	 */
	public boolean isBannerShown() {
		return bannerShown;
	}

	public void setBannerShown(boolean bannerShown) {
		this.bannerShown = bannerShown;
	}

	/** a locked message is a draft, stored as urgent */
	public void setLocked(boolean locked) {
		this.urgent = locked;
	}

	/**
	 * setRead and setPlaying write this same flag, so whichever ran last decides the result.
	 */
	public boolean isRead() {
		return read;
	}
}
