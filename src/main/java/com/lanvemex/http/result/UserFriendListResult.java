/*
 * Extends BaseResult with a uid, a long lastreqtime and the UserFriend list from the JSON key
 * item. Every accessor assigns or returns the stored value as is, so the list stays null until
 * setItem runs.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;
import com.lanvemex.bean.UserFriend;

import java.util.List;

public class UserFriendListResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	@JSONField(name = "uid")
	private String uid;
	@JSONField(name = "lastreqtime")
	private long lastreqtime;
	@JSONField(name = "item")
	private List<UserFriend> item;

	public List<UserFriend> getItem() {
		return item;
	}

	public long getLastreqtime() {
		return lastreqtime;
	}

	public String getUid() {
		return uid;
	}

	public void setItem(List<UserFriend> item) {
		this.item = item;
	}

	public void setLastreqtime(long lastreqtime) {
		this.lastreqtime = lastreqtime;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String toString() {
		return "UserFriendListResult [uid=" + uid + ", lastreqtime=" + lastreqtime + ", item=" + item + "]";
	}

}
