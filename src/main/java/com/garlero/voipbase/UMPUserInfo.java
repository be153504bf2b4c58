package com.garlero.voipbase;

/**
 * Plain holder for user fields. Every field is null until set, and the setters do no checks.
 */
public class UMPUserInfo {
	
	private String uNumber;
	private String phone;
	private String nickName;
	private String photoId;
	/**
	 * @return the nickName
	 */
	public String getNickName() {
		return nickName;
	}
	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}
	/**
	 * @return the photoId
	 */
	public String getPhotoId() {
		return photoId;
	}
	/**
	 * @return the uNumber
	 */
	public String getuNumber() {
		return uNumber;
	}
	/**
	 * @param nickName the nickName to set
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * @param photoId the photoId to set
	 */
	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}
	/**
	 * @param uNumber the uNumber to set
	 */
	public void setuNumber(String uNumber) {
		this.uNumber = uNumber;
	}

}
