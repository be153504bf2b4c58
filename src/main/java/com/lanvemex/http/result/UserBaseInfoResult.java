/*
 * Carries a user profile read from JSON. It holds text fields such as nickname, school and region
 * names, integer fields such as gender, zodiac, blood type and income, and two long values,
 * birthday and updateTime. Every field has a plain getter and setter with no checks or
 * conversions. Whatever the JSON holds is returned unchanged, and any numeric field that is never
 * set stays 0.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;

public class UserBaseInfoResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	@JSONField(name = "avatar")
	private String avatar;
	@JSONField(name = "email")
	private String email;
	/**
	 * Gender, zodiac, constellation, bloodType and diploma are integer codes. Their meaning is not
	 * defined here, so the values pass through untouched.
	 */
	@JSONField(name = "gender")
	private int gender;
	/**
	 * A long kept as received. Age is a separate field and is not derived from it.
	 */
	@JSONField(name = "birthday")
	private long birthday;
	@JSONField(name = "zodiac")
	private int zodiac;
	@JSONField(name = "constellation")
	private int constellation;
	@JSONField(name = "age")
	private int age;
	@JSONField(name = "bloodType")
	private int bloodType;
	@JSONField(name = "school")
	private String school;
	@JSONField(name = "diploma")
	private int diploma;
	/**
	 * Here and below, the Java name differs from the JSON key (other_tags, self_tags,
	 * month_income, feeling_status). Renaming the field keeps the key, but changing the annotation
	 * changes what is parsed.
	 */
	@JSONField(name = "other_tags")
	private String otherTags;
	@JSONField(name = "self_tags")
	private String selfTags;
	@JSONField(name = "month_income")
	private int monthIncome;
	@JSONField(name = "feeling_status")
	private int feelingStatus;
	@JSONField(name = "emotion")
	private String emotion;
	@JSONField(name = "uid")
	private String uid;
	/**
	 * Read from the lowercase key nickname, although the field and its accessors use nickName.
	 */
	@JSONField(name = "nickname")
	private String nickName;
	/**
	 * Read from the key number. The accessors for it are getUNumber and setUNumber.
	 */
	@JSONField(name = "number")
	private String uNumber;
	@JSONField(name = "occupationName")
	private String occupationName;
	@JSONField(name = "company")
	private String company;
	@JSONField(name = "interest")
	private String interest;
	@JSONField(name = "regionName")
	private String regionName;
	@JSONField(name = "inviteCode")
	private String inviteCode;
	@JSONField(name = "nativeRegionName")
	private String nativeRegionName;
	/**
	 * A long kept as received, with no formatting applied in this class.
	 */
	@JSONField(name = "updateTime")
	private long updateTime;

	/**
	 * Static accessor for serialVersionUID. It returns the constant 1L and does not depend on any
	 * instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getAge() {
		return age;
	}

	public String getAvatar() {
		return avatar;
	}

	public long getBirthday() {
		return birthday;
	}

	public int getBloodType() {
		return bloodType;
	}

	public String getCompany() {
		return company;
	}

	public int getConstellation() {
		return constellation;
	}

	public int getDiploma() {
		return diploma;
	}

	public String getEmail() {
		return email;
	}

	public String getEmotion() {
		return emotion;
	}

	public int getFeelingStatus() {
		return feelingStatus;
	}

	public int getGender() {
		return gender;
	}

	public String getInterest() {
		return interest;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public int getMonthIncome() {
		return monthIncome;
	}

	public String getNativeRegionName() {
		return nativeRegionName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getOccupationName() {
		return occupationName;
	}

	public String getOtherTags() {
		return otherTags;
	}

	public String getRegionName() {
		return regionName;
	}

	public String getSchool() {
		return school;
	}

	public String getSelfTags() {
		return selfTags;
	}

	public String getUNumber() {
		return uNumber;
	}

	public String getUid() {
		return uid;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public int getZodiac() {
		return zodiac;
	}

	/**
	 * Setters only assign and none checks ranges, so negative ages or unknown codes are stored as
	 * given.
	 */
	public void setAge(int age) {
		this.age = age;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public void setBloodType(int bloodType) {
		this.bloodType = bloodType;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setConstellation(int constellation) {
		this.constellation = constellation;
	}

	public void setDiploma(int diploma) {
		this.diploma = diploma;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmotion(String emotion) {
		this.emotion = emotion;
	}

	public void setFeelingStatus(int feelingStatus) {
		this.feelingStatus = feelingStatus;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public void setMonthIncome(int monthIncome) {
		this.monthIncome = monthIncome;
	}

	public void setNativeRegionName(String nativeRegionName) {
		this.nativeRegionName = nativeRegionName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setOccupationName(String occupationName) {
		this.occupationName = occupationName;
	}

	public void setOtherTags(String otherTags) {
		this.otherTags = otherTags;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setSelfTags(String selfTags) {
		this.selfTags = selfTags;
	}

	/**
	 * Pairs with getUNumber. Both go through the uNumber field that the key number fills.
	 */
	public void setUNumber(String uNumber) {
		this.uNumber = uNumber;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setZodiac(int zodiac) {
		this.zodiac = zodiac;
	}
}
