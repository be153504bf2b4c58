package com.lanvemex.contact;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One phone contact as uploaded with contact_uploadcontacts: its name and number.
 */
public class UploadContact implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String phone;

	public UploadContact(String name, String phone) {
		this.name = name;
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UploadContact && TextUtils.equals(name, ((UploadContact) o).name)
				&& TextUtils.equals(phone, ((UploadContact) o).phone);
	}

	@Override
	public int hashCode() {
		return (name + "|" + phone).hashCode();
	}
}
