/*
 * Holds one bound account record that fastjson maps to and from JSON, with each field named by its
 * @JSONField key: nickname, openid, unionid, an access token and a refresh token each with its own
 * expiry time, a creation time and an integer type. Every accessor reads or writes one field with
 * no checks, so null strings and zero longs pass through unchanged. The private fields are
 * declared below the accessors, and toString lists all nine of them.
 */
package com.lanvemex.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class BindAccount {
	@JSONField(name = "nickname")
	private String nickname;

	@JSONField(name = "openid")
	private String openid;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getAccesstoken() {
		return accesstoken;
	}

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

	public String getRefreshtoken() {
		return refreshtoken;
	}

	public void setRefreshtoken(String refreshtoken) {
		this.refreshtoken = refreshtoken;
	}

	public long getTokenExpireTime() {
		return tokenExpireTime;
	}

	public void setTokenExpireTime(long tokenExpireTime) {
		this.tokenExpireTime = tokenExpireTime;
	}

	public long getRefreshTokenExpireTime() {
		return refreshTokenExpireTime;
	}

	public void setRefreshTokenExpireTime(long refreshTokenExpireTime) {
		this.refreshTokenExpireTime = refreshTokenExpireTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	@JSONField(name = "accesstoken")
	private String accesstoken;

	@JSONField(name = "refreshtoken")
	private String refreshtoken;

	/**
	 * The expiry and creation times are plain longs, so unless they are set they stay at Java's
	 * default of 0. This class fixes no time unit for them.
	 */
	@JSONField(name = "tokenExpireTime")
	private long tokenExpireTime;

	@JSONField(name = "refreshTokenExpireTime")
	private long refreshTokenExpireTime;

	@JSONField(name = "createTime")
	private long createTime;

	@JSONField(name = "type")
	private int type;

	@JSONField(name = "unionid")
	private String unionid;

	@Override
	public String toString() {
		return "BindAccount [nickname=" + nickname + ", openid=" + openid
				+ ", accesstoken=" + accesstoken + ", refreshtoken="
				+ refreshtoken + ", tokenExpireTime=" + tokenExpireTime
				+ ", refreshTokenExpireTime=" + refreshTokenExpireTime
				+ ", createTime=" + createTime + ", type=" + type
				+ ", unionid=" + unionid + "]";
	}
}
