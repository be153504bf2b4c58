package com.lanvemex.data;

import com.lanvemex.contact2.UContact;

import java.util.Comparator;

class ServiceNumberFirstComparator implements Comparator {
	final ContactManager owner;

	ServiceNumberFirstComparator(ContactManager owner) {
		super();
		this.owner = owner;
	}
	/**
	 * The contact with number "950130000" sorts first, and every other pair uses ContactManager's
	 * order. getUNumber must not return null.
	 */
	public int compareContacts(UContact lhs, UContact rhs) {
		int start = 0;
		if (lhs.getUNumber().equals("950130000")) {
			start = -1;
		} else  if (rhs.getUNumber().equals("950130000")) {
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
