package com.lanvemex.data;

import com.lanvemex.contact2.UContact;

import java.util.Comparator;

/**
 * Raw Comparator: both arguments must be UContact, or the cast throws ClassCastException.
 */
class DefaultContactComparator implements Comparator {
	final ContactManager owner;

	DefaultContactComparator(ContactManager owner) {
		super();
		this.owner = owner;
	}
	public int compareContacts(UContact lhs, UContact rhs) {
		return owner.compareContacts(lhs, rhs);
	}
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareContacts((UContact) lhs, (UContact) rhs);
	}
}
