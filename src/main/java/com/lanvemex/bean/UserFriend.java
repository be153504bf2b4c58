/*
 * Models one friend entry as fastjson binds it: the friend's uid, a note name, a sort value, a
 * relation status, an update time, and a nested UserinfoEntity with the friend's profile. Both the
 * outer class and the nested static class only hold fields behind getters and setters, and nothing
 * is validated or derived. The nested profile is reached through getUserinfo and stays null until
 * setUserinfo is called. Only the nested class overrides toString.
 */
package com.lanvemex.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class UserFriend {
	/**
	 * Equals the status value that the comment on status gives for a friend. This class never
	 * compares status with it, so any other int is stored as given.
	 */
	public final static int FIREND = 1;
	@JSONField(name = "friendupdatetime")
	private long friendupdatetime;// 好友更新时间

	@JSONField(name = "noteName")
	private String noteName; // 备注名称

	/**
	 * sort is stored as given and never read inside this class.
	 */
	@JSONField(name = "sort")
	private int sort;


	@JSONField(name = "status")
	private int status; // 好友关系状态：1 代表好友

	@JSONField(name = "friendUid")
	private String friendUid;

	/**
	 * Nested profile bound from the userinfo key. It is a static nested class, so an instance can
	 * be created and parsed without any outer UserFriend object.
	 */
	@JSONField(name = "userinfo")
	private UserinfoEntity userinfo;

	public String getFriendUid() {
		return this.friendUid;
	}

	public long getFriendupdatetime() {
		return this.friendupdatetime;
	}

	public String getNoteName() {
		return this.noteName;
	}

	public int getSort() {
		return this.sort;
	}

	public int getStatus() {
		return this.status;
	}

	public UserinfoEntity getUserinfo() {
		return this.userinfo;
	}

	public void setFriendUid(String friendUid) {
		this.friendUid = friendUid;
	}

	public void setFriendupdatetime(long friendupdatetime) {
		this.friendupdatetime = friendupdatetime;
	}

	public void setNoteName(String noteName) {
		this.noteName = noteName;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUserinfo(UserinfoEntity userinfo) {
		this.userinfo = userinfo;
	}

	/**
	 * Profile fields of the friend, one per JSON key. All values are kept exactly as bound, and
	 * the class attaches no meaning to any of them.
	 */
	public static class UserinfoEntity {
		@JSONField(name = "phone")
		private String phone;

		@JSONField(name = "number")
		private String number;

		@JSONField(name = "nickname")
		private String nickname;

		@JSONField(name = "avatar")
		private String avatar;

		/**
		 * birthday and updateTime are longs, and gender below is an int. All three default to 0
		 * when never set, so a 0 cannot be told apart from a missing key.
		 */
		@JSONField(name = "birthday")
		private long birthday;
		@JSONField(name = "gender")
		private int gender;
		@JSONField(name = "updateTime")
		private long updateTime;
		@JSONField(name = "emotion")
		private String emotion;
		@JSONField(name = "company")
		private String company;
		@JSONField(name = "school")
		private String school;
		@JSONField(name = "constellation")
		private String constellation;
		

		/**
		 * Both names are free strings as received, with no lookup or check in this class.
		 */
		@JSONField(name = "occupationName")
		private String occupationName; // 职业

		@JSONField(name = "nativeRegionName")
		private String nativeRegionName; // 家乡
		
		public String getAvatar() {
			return this.avatar;
		}

		public long getBirthday() {
			return this.birthday;
		}

		public String getCompany() {
			return this.company;
		}

		public String getConstellation() {
			return this.constellation;
		}

		public String getEmotion() {
			return this.emotion;
		}

		public int getGender() {
			return this.gender;
		}

		public String getNativeRegionName() {
			return this.nativeRegionName;
		}

		public String getNickname() {
			return this.nickname;
		}

		public String getNumber() {
			return this.number;
		}

		public String getOccupationName() {
			return this.occupationName;
		}

		public String getPhone() {
			return this.phone;
		}

		public String getSchool() {
			return this.school;
		}

		public long getUpdateTime() {
			return this.updateTime;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setBirthday(long birthday) {
			this.birthday = birthday;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public void setConstellation(String constellation) {
			this.constellation = constellation;
		}

		public void setEmotion(String emotion) {
			this.emotion = emotion;
		}

		public void setGender(int gender) {
			this.gender = gender;
		}

		public void setNativeRegionName(String nativeRegionName) {
			this.nativeRegionName = nativeRegionName;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public void setOccupationName(String occupationName) {
			this.occupationName = occupationName;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public void setSchool(String school) {
			this.school = school;
		}

		public void setUpdateTime(long updateTime) {
			this.updateTime = updateTime;
		}

		/**
		 * Lists all thirteen profile fields in declaration order, including phone and number.
		 * Anything that logs this string also writes those values out.
		 */
		@Override
		public String toString() {
			return "UserinfoEntity [phone=" + phone + ", number=" + number
					+ ", nickname=" + nickname + ", avatar=" + avatar
					+ ", birthday=" + birthday + ", gender=" + gender
					+ ", updateTime=" + updateTime + ", emotion=" + emotion
					+ ", company=" + company + ", school=" + school
					+ ", constellation=" + constellation + ", occupationName="
					+ occupationName + ", nativeRegionName=" + nativeRegionName
					+ "]";
		}
	}
}
