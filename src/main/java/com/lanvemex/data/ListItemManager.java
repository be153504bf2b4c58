package com.lanvemex.data;

import com.lanvemex.contact2.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture-dial entries, mirrored in tableGesturedialContacts. An entry's id names its gesture
 * and its name holds the phone number to dial.
 */
public class ListItemManager {
	private static ListItemManager instance;
	private final DatabaseHelper store = DatabaseHelper.getInstance();
	private ArrayList<ContactInfo> items = new ArrayList<ContactInfo>();

	public static synchronized ListItemManager getInstance() {
		if (instance == null) {
			instance = new ListItemManager();
		}
		return instance;
	}

	public synchronized void reload() {
		items = store.getGestureDials();
	}

	/** matches every entry to the contact of its number again */
	public synchronized void reencodeAll() {
		for (ContactInfo item : items) {
			item.setContact(ContactManager.getInstance().findContactByPhone(item.getName()));
		}
	}

	/** the entry of a gesture, or null */
	public synchronized ContactInfo getItem(String id) {
		for (ContactInfo item : items) {
			if (item.getId() != null && item.getId().equals(id)) {
				return item;
			}
		}
		return null;
	}

	public List<ContactInfo> getItems() {
		return items;
	}

	public synchronized ArrayList<ContactInfo> getItemsCopy() {
		return new ArrayList<ContactInfo>(items);
	}

	public synchronized void addItem(ContactInfo item) {
		item.setContact(ContactManager.getInstance().findContactByPhone(item.getName()));
		items.add(item);
		store.saveGestureDial(item);
	}

	public synchronized void updateItem(ContactInfo item) {
		ContactInfo old = getItem(item.getId());
		if (old != null) {
			items.set(items.indexOf(old), item);
		}
		item.setContact(ContactManager.getInstance().findContactByPhone(item.getName()));
		store.updateGestureDial(item);
	}

	public synchronized void removeItem(String id) {
		ContactInfo old = getItem(id);
		if (old != null) {
			items.remove(old);
		}
		store.deleteGestureDial(id);
	}

	public synchronized void clear() {
		items.clear();
	}
}
