package com.lanvemex.data;

import com.lanvemex.contact2.UContact;

import java.util.Comparator;

class FriendFirstComparator implements Comparator {
	final ContactManager owner;

	FriendFirstComparator(ContactManager owner) {
		super();
		this.owner = owner;
	}
	/**
	 * Starred contacts sort before unstarred ones. Two starred or two unstarred contacts fall back
	 * to ContactManager's order.
	 */
	public int compareContacts(UContact lhs, UContact rhs) {
		int start = 0;
		if (lhs.isStar() && (!rhs.isStar())) {
			start = -1;
		} else if (rhs.isStar() && (!lhs.isStar())) {
			start = 1;
		} else {
			start = owner.compareContacts(lhs, rhs);
		}
		return start;
	}
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareContacts((UContact) lhs, (UContact) rhs);
	}
}
