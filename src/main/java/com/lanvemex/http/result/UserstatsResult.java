/*
 * Plain bean for a user's activity statistics read from JSON: a login count, an online time,
 * several int counters named as deltas, and a long update time. No setter converts its input, so
 * each getter returns exactly the value parsed.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;

public class UserstatsResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	@JSONField(name = "loginCount")
	private int loginCount ;
	@JSONField(name = "onlineTime")
	private int onlineTime ;
	@JSONField(name = "friendMsgDelta")
	private int friendMsgDelta ;
	@JSONField(name = "friendDelta")
	private int friendDelta ;
	@JSONField(name = "offlineCallDelta")
	private int offlineCallDelta ;
	@JSONField(name = "friendRequestDelta")
	private int friendRequestDelta ;
	@JSONField(name = "opMsgDelta")
	private int opMsgDelta ;
	/**
	 * Bound to the JSON key spelled reconmendDelta, so a response using another spelling leaves
	 * this field at 0; toString prints it under the label recommendDelta.
	 */
	@JSONField(name = "reconmendDelta")
	private int reconmendDelta ;
	@JSONField(name = "cancelFriendDelta")
	private int cancelFriendDelta ;
	/**
	 * Stored as received, unlike the time setters in UserTaskDetailResult that multiply by 1000,
	 * and a long where every other field here is an int.
	 */
	@JSONField(name = "updateTime")
	private long updateTime ;

	public int getCancelFriendDelta() {
		return cancelFriendDelta;
	}

	public int getFriendDelta() {
		return friendDelta;
	}

	public int getFriendMsgDelta() {
		return friendMsgDelta;
	}

	public int getFriendRequestDelta() {
		return friendRequestDelta;
	}

	public int getLoginCount() {
		return loginCount;
	}

	public int getOfflineCallDelta() {
		return offlineCallDelta;
	}

	public int getOnlineTime() {
		return onlineTime;
	}

	public int getOpMsgDelta() {
		return opMsgDelta;
	}

	public int getReconmendDelta() {
		return reconmendDelta;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setCancelFriendDelta(int cancelFriendDelta) {
		this.cancelFriendDelta = cancelFriendDelta;
	}

	public void setFriendDelta(int friendDelta) {
		this.friendDelta = friendDelta;
	}

	public void setFriendMsgDelta(int friendMsgDelta) {
		this.friendMsgDelta = friendMsgDelta;
	}

	public void setFriendRequestDelta(int friendRequestDelta) {
		this.friendRequestDelta = friendRequestDelta;
	}

	public void setLoginCount(int loginCount) {
		this.loginCount = loginCount;
	}

	public void setOfflineCallDelta(int offlineCallDelta) {
		this.offlineCallDelta = offlineCallDelta;
	}

	public void setOnlineTime(int onlineTime) {
		this.onlineTime = onlineTime;
	}

	public void setOpMsgDelta(int opMsgDelta) {
		this.opMsgDelta = opMsgDelta;
	}

	public void setReconmendDelta(int reconmendDelta) {
		this.reconmendDelta = reconmendDelta;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public String toString() {
		return "UserstatsResult [loginCount=" + loginCount + ", onlineTime="
				+ onlineTime + ", friendMsgDelta=" + friendMsgDelta
				+ ", friendDelta=" + friendDelta + ", offlineCallDelta="
				+ offlineCallDelta + ", friendRequestDelta="
				+ friendRequestDelta + ", opMsgDelta=" + opMsgDelta
				+ ", recommendDelta=" + reconmendDelta
				+ ", cancelFriendDelta=" + cancelFriendDelta
				+ ", updateTime=" + updateTime + "]";
	}

}
