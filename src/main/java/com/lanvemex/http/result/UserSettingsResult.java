/*
 * Holds a user's settings as parsed from JSON, with a nested call-setting object carrying call
 * mode, forward type and forward number. Phone search arrives as an int and is kept twice: the raw
 * number in phone_search and a boolean in phoneSearch, which the int setter derives. toString
 * reports the nested call settings and the two friend flags but not phone search.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;

public class UserSettingsResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	@JSONField(name = "call_setting")
	private CallSettingEntity call_setting;
	@JSONField(name = "friend_recommend")
	private boolean friend_recommend;
	@JSONField(name = "friend_verify")
	private boolean friend_verify;
	@JSONField(name = "othertest")
	private int othertest;
	@JSONField(name = "phone_search")
	private int phone_search;
	/**
	 * Starts true, so isPhone_search reports true whenever the int setter has not run, for example
	 * when the JSON carries no phone_search key.
	 */
	private boolean phoneSearch = true;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public CallSettingEntity getCall_setting() {
		return call_setting;
	}

	public int getOthertest() {
		return othertest;
	}

	public int getPhone_search() {
		return phone_search;
	}

	public boolean isFriend_recommend() {
		return friend_recommend;
	}

	public boolean isFriend_verify() {
		return friend_verify;
	}

	/**
	 * Returns the derived boolean, not the raw phone_search int that getPhone_search reads.
	 */
	public boolean isPhone_search() {
		return phoneSearch;
	}

	public void setCall_setting(CallSettingEntity call_setting) {
		this.call_setting = call_setting;
	}

	public void setFriend_recommend(boolean friend_recommend) {
		this.friend_recommend = friend_recommend;
	}

	public void setFriend_verify(boolean friend_verify) {
		this.friend_verify = friend_verify;
	}

	public void setOthertest(int othertest) {
		this.othertest = othertest;
	}

	public void setPhone_search(int phone_search) {
		this.phone_search = phone_search;
		// Only the exact value 1 turns search on: 1 gives true, while 0, 2 or -1 all give false.
		setPhone_search(phone_search == 1);
	}

	public void setPhone_search(boolean phoneSearch) {
		this.phoneSearch = phoneSearch;
	}

	@Override
	public String toString() {
		return "UserSettingsResult [callModel=" + call_setting.callModel
				+ ", forwardType=" + call_setting.forwardType
				+ ", forwardNumber=" + call_setting.forwardNumber
				+ ", friendRecommend=" + friend_recommend + ", friendVerify="
				+ friend_verify + ", othertest=" + othertest + "]";
	}

	public static class CallSettingEntity {
		@JSONField(name = "callModel")
		private int callModel;
		@JSONField(name = "forwardNumber")
		private String forwardNumber;
		@JSONField(name = "forwardType")
		private int forwardType;

		public int getCallModel() {
			return callModel;
		}

		public String getForwardNumber() {
			return forwardNumber;
		}

		public int getForwardType() {
			return forwardType;
		}

		public void setCallModel(int callModel) {
			this.callModel = callModel;
		}

		public void setForwardNumber(String forwardNumber) {
			this.forwardNumber = forwardNumber;
		}

		public void setForwardType(int forwardType) {
			this.forwardType = forwardType;
		}

	}

}
