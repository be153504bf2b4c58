/*
 * Holds an account response read from JSON: ids, a token with its expire value, counters and a
 * password-set marker. The int issetpwd is the only field with logic. Its setter also derives the
 * boolean read by isSetPwd, which has no JSON key of its own.
 */
package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UserInfoResult extends BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	@JSONField(name = "uid")
	private String strUid;
	/**
	 * The JSON key name fills strPhone; there is no field called name.
	 */
	@JSONField(name = "name")
	private String strPhone;
	/**
	 * The key at fills token, and the key expire fills tokenExpireDuration.
	 */
	@JSONField(name = "at")
	private String token;
	@JSONField(name = "expire")
	private long tokenExpireDuration;
	/**
	 * The keys sms and minute fill nSms and nMinute. Both are plain ints with no range checks.
	 */
	@JSONField(name = "sms")
	private int nSms;
	@JSONField(name = "isnew")
	private boolean isNew;
	@JSONField(name = "password")
	private String strPassword;
	@JSONField(name = "msg")
	private String strMsg;
	@JSONField(name = "number")
	private String strNumber;// u账号
	@JSONField(name = "invitecode")
	private String strInviteCode;
	@JSONField(name = "issetpwd")
	private int issetpwd;
	/**
	 * 是否设置了密码
	 */
	private boolean bSetPwd;
	@JSONField(name = "minute")
	private int nMinute;

	public int getIssetpwd() {
		return issetpwd;
	}

	public String getStrInviteCode() {
		return strInviteCode;
	}

	public String getStrMsg() {
		return strMsg;
	}

	public String getStrNumber() {
		return strNumber;
	}

	public String getStrPassword() {
		return strPassword;
	}

	public String getStrPhone() {
		return strPhone;
	}

	public String getStrUid() {
		return strUid;
	}

	public String getToken() {
		return token;
	}

	public long getTokenExpireDuration() {
		return tokenExpireDuration;
	}

	public int getnMinute() {
		return nMinute;
	}

	public int getnSms() {
		return nSms;
	}

	public boolean isNew() {
		return isNew;
	}

	public boolean isSetPwd() {
		return bSetPwd;
	}

	/**
	 * Derives bSetPwd by comparing with 1: a value of 1 gives true, and 0, 2 or any other value
	 * gives false. A later setSetPwd call overrides this, and a call here overrides an earlier
	 * setSetPwd.
	 */
	public void setIssetpwd(int issetpwd) {
		this.issetpwd = issetpwd;
		setSetPwd(this.issetpwd == 1);
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	/**
	 * Sets the flag directly without touching issetpwd, so the two can disagree afterwards.
	 */
	public void setSetPwd(boolean bSetPwd) {
		this.bSetPwd = bSetPwd;
	}

	public void setStrInviteCode(String strInviteCode) {
		this.strInviteCode = strInviteCode;
	}

	public void setStrMsg(String strMsg) {
		this.strMsg = strMsg;
	}

	public void setStrNumber(String strNumber) {
		this.strNumber = strNumber;
	}

	public void setStrPassword(String strPassword) {
		this.strPassword = strPassword;
	}

	public void setStrPhone(String strPhone) {
		this.strPhone = strPhone;
	}

	public void setStrUid(String strUid) {
		this.strUid = strUid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTokenExpireDuration(long tokenExpireDuration) {
		this.tokenExpireDuration = tokenExpireDuration;
	}

	public void setnMinute(int nMinute) {
		this.nMinute = nMinute;
	}

	public void setnSms(int nSms) {
		this.nSms = nSms;
	}

	@Override
	public String toString() {
		return "RegistResult [strUid=" + strUid + ", strNumber=" + strNumber + ", strPhone=" + strPhone + ", nMinute=" + nMinute + ", nSms=" + nSms + ", isNew=" + isNew + ", strPassword=" + strPassword + ", strMsg=" + strMsg + ", strInviteCode=" + strInviteCode + ", bSetPwd=" + bSetPwd + "]";
	}

}
