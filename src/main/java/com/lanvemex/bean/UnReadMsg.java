/*
 * Describes one unread message as fastjson binds it from JSON keys such as sender, content,
 * contentType and expireTime, with content-type constants numbered 1 to 7. Apart from plain
 * accessors, the one piece of behaviour is in setId: it also stamps a fresh local msgId from
 * ChatMessage.createMsgId. Every call of setId therefore replaces msgId. msgId and senderNumber
 * carry no @JSONField name, unlike the other fields.
 */
package com.lanvemex.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.lanvemex.contact2.ChatMessage;

public class UnReadMsg {
	/**
	 * Content-type codes. Nothing in this class checks contentType against them, so any int is
	 * stored as given.
	 */
	public static final int CONTENT_TYPE_TEXT = 1;
	public static final int CONTENT_TYPE_VOICE = 2;
	public static final int CONTENT_TYPE_PIC = 3;
	public static final int CONTENT_TYPE_LEAVE_MSG = 4;
	public static final int CONTENT_TYPE_LOCATION = 5;
	public static final int CONTENT_TYPE_CONTACT_CARD = 6;
	public static final int CONTENT_TYPE_PIC_TEXT_MSG = 7;// 图文消息
	@JSONField(name = "sender")
	private String sender;
	@JSONField(name = "content")
	private String content;
	@JSONField(name = "type")
	private int type;
	@JSONField(name = "contentType")
	private int contentType;
	@JSONField(name = "createTime")
	private long createTime;
	@JSONField(name = "expireTime")
	private long expireTime;
	@JSONField(name = "isSenderOpUser")
	private boolean isSenderOpUser;
	/**
	 * msgId has no JSONField name and is filled only through setMsgId, which takes no value from
	 * the caller.
	 */
	private String msgId;
	@JSONField(name = "duration")	
	private int duration;
	/**
	 * senderNumber also has no JSONField name and changes only through its setter.
	 */
	private String senderNumber;
	@JSONField(name = "status")
	private int status;
	@JSONField(name = "recipient")
	private long recipient;
	@JSONField(name = "fileType")
	private String fileType;
	@JSONField(name = "id")
	private String id;

	public String getContent() {
		return content;
	}

	public int getContentType() {
		return contentType;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getDuration() {
		return duration;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public String getFileType() {
		return fileType;
	}

	public String getId() {
		return id;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getRecipient() {
		return recipient;
	}

	public String getSender() {
		return sender;
	}

	public String getSenderNumber() {
		return senderNumber;
	}

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public boolean isSenderOpUser() {
		return isSenderOpUser;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	/**
	 * Setting id also regenerates msgId, so each call replaces msgId with a newly created value
	 * that does not depend on the id passed in.
	 */
	public void setId(String id) {
		this.id = id;
		setMsgId();
	}

	/**
	 * Takes no argument. msgId becomes the current time in milliseconds followed by
	 * RandomUtils.randomAlphanumeric(10), built and logged by ChatMessage.createMsgId.
	 */
	public void setMsgId() {
		this.msgId = ChatMessage.createMsgId();
	}

	public void setRecipient(long recipient) {
		this.recipient = recipient;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setSenderNumber(String senderNumber) {
		this.senderNumber = senderNumber;
	}

	public void setSenderOpUser(boolean isSenderOpUser) {
		this.isSenderOpUser = isSenderOpUser;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "UnReadMsg [sender=" + sender + ", content=" + content
				+ ", type=" + type + ", contentType=" + contentType
				+ ", createTime=" + createTime + ", expireTime=" + expireTime
				+ ", isSenderOpUser=" + isSenderOpUser + ", msgId=" + msgId
				+ ", duration=" + duration + ", senderNumber=" + senderNumber
				+ ", status=" + status + ", recipient=" + recipient
				+ ", fileType=" + fileType + ", id=" + id + "]";
	}
}
