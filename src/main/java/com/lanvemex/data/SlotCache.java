/*
 * Keeps quick-dial entries in memory keyed by their number and mirrors saves and removals to
 * DatabaseHelper, filling each entry's contact from ContactManager by phone. Every method is
 * synchronized on the single instance.
 */
package com.lanvemex.data;

import android.text.TextUtils;

import com.lanvemex.contact2.QuickNumber;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SlotCache {
    private static SlotCache instance;
    private ContactManager helper;
    private DatabaseHelper store;
    /**
     * LinkedHashMap keeps insertion order, which getAll returns.
     */
    private LinkedHashMap<Integer, QuickNumber> slots = new LinkedHashMap<Integer, QuickNumber>(10);

    public static synchronized SlotCache getInstance() {
        if (instance == null) {
            instance = new SlotCache();
        }

        return instance;
    }

    private SlotCache() {
        store = DatabaseHelper.getInstance();
        helper = ContactManager.getInstance();
    }

    public synchronized QuickNumber getSlot(int key) {
        return slots.get(key);
    }

    public synchronized void saveSlot(QuickNumber value) {
        if (value == null) return;
        int key = value.getNumber();
        String mobile = value.getPhone();

        // Only keys 0 to 9 with a non-empty phone are stored; anything else is dropped silently,
        // touching neither memory nor database.
        if (key >= 0 && key <= 9 && !TextUtils.isEmpty(mobile)) {
            if (value.getContact() == null) {
                value.setContact(helper.findContactByPhone(mobile));
            }

            slots.put(key, value);
            store.saveQuickDial(value);
        }
    }

    /**
     * Rows from the database are put over existing entries. Entries missing from a non-empty
     * result stay, and only an empty or null result clears the map.
     */
    public synchronized void reload () {
        ArrayList<QuickNumber> list = store.getQuickDials();
        if (list != null && list.size() > 0) {
            for (QuickNumber item : list) {
                slots.put(item.getNumber(), item);
            }
        } else {
            slots.clear();
        }
    }

    public synchronized void removeSlot(int key) {
        slots.remove(key);
        store.deleteQuickDial(key);
    }

    public synchronized void refreshNames() {
        if (slots != null && slots.size() > 0) {
            for (QuickNumber item : slots.values()) {
                // Re-resolves every entry's contact by phone, replacing whatever contact it held
                // before.
                item.setContact(helper.findContactByPhone(item.getPhone()));
            }
        }
    }

    public synchronized ArrayList<QuickNumber> getAll() {
        ArrayList<QuickNumber> numbers = new ArrayList<QuickNumber>(slots.size());
        numbers.addAll(slots.values());
        return numbers;
    }

    public synchronized void clear() {
        if (slots != null) {
            slots.clear();
        }
    }


}
