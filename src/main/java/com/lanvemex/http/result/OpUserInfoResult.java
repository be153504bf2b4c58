package com.lanvemex.http.result;

import com.lanvemex.contact2.UContact;
import java.util.List;

/**
 * Users found by a lookup, built by OpUserInfoParser.
 */
public class OpUserInfoResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	private List<UContact> contacts;

	public List<UContact> getContacts() {
		return contacts;
	}

	public void setContacts(List<UContact> contacts) {
		this.contacts = contacts;
	}
}
