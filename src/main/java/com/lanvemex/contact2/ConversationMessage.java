/*
 * Extends UContact with a timestamp, title, note, author, tag, index and state, all held behind
 * plain accessors. Both constructors set the inherited type to TYPE_PHONE and state to 0, so
 * TYPE_DEFAULT is what a new instance carries.
 */
package com.lanvemex.contact2;

public class ConversationMessage extends UContact {
	/** type of a stored friend request */
	public static final int TYPE_DEFAULT = TYPE_PHONE;
	/** type of the record of a friend just added */
	public static final int TYPE_ADDED = 7;
	private long timestamp;
	private String title;
	private String note;
	private String author;
	private String tag;
	private int index;
	/**
	 * state starts at 0 from either constructor and changes only through setState.
	 */
	private int state;

	public ConversationMessage() {
		super();
		type = TYPE_PHONE;
		state = 0;
	}

	/**
	 * The argument is passed to UContact and then overwritten, so after construction the inherited
	 * type field holds TYPE_PHONE whatever value was passed.
	 */
	public ConversationMessage(int type) {
		super(type);
		this.type = TYPE_PHONE;
		state = 0;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTitle() {
		return title;
	}

	public int getIndex() {
		return index;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getAuthor() {
		return author;
	}

	public String getNote() {
		return note;
	}

	public int getState() {
		return state;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
