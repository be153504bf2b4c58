/*
 * Searches visible contacts and ungrouped call logs for a query and caches each filtered list per
 * query string. search stores the query in a field that the shared SearchComparator reads, then
 * returns the ranked contact hits followed by the call-log hits in source order. Each filter tries
 * the exact query in its cache, then the query minus its last character, so typing one more
 * character narrows the earlier result instead of rescanning. clearCaches must run when contacts
 * or logs change, or cached hits stay stale.
 */
package com.lanvemex.data;

import android.text.TextUtils;

import com.lanvemex.contact2.UCallLog;
import com.lanvemex.contact2.UContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ContactSearcher {
    private static ContactSearcher instance;
    private Comparator<UContact> comparator = new SearchComparator(this);

    private HashMap<String, ArrayList<UContact>> contactCache = new HashMap<String, ArrayList<UContact>>();
    private HashMap<String, ArrayList<UCallLog>> recordCache = new HashMap<String, ArrayList<UCallLog>>();

    private CallLogManager2 manager;
    private ContactManager helper;
    
    /**
     * Read by compareContacts during sorting, so it must hold the current query before any filter
     * runs.
     */
    private String query = "";

    private ContactSearcher () {
        manager = CallLogManager2.getInstance();
        helper = ContactManager.getInstance();
    }

    /**
     * Ranking for search hits: nulls go last, an empty query ranks all equal, and entries whose
     * name equals their number follow the others. First-letter matches (exact-length names first)
     * come next, then pinyin matches, then the rest. Example: with a two-character query and both
     * names matching by first letters, a two-character name beats a three-character one (-1).
     */
    int compareContacts(UContact item1, UContact item2) {
        int val = 0;
        if (item1 == null) {
            val = 1;
        } else if (item2 == null) {
            val = -1;
        } else {
            String name1 = item1.getName();
            String name2 = item2.getName();

            name1 = TextUtils.isEmpty(name1) ? "" : name1;
            name2 = TextUtils.isEmpty(name2) ? "" : name2;

            // With an empty query every pair compares equal, so the stable sort keeps the source
            // order.
            if (TextUtils.isEmpty(query)) {
                return 0;
            }
            if (name1.equals(item1.getNumber()) && 
                    !name2.equals(item2.getNumber())) {
                return 1;
            }
            if (!name1.equals(item1.getNumber()) && 
                    name2.equals(item2.getNumber())) {
                return -1;
            }
            if (item1.matchesNameFirstSpellNum(query) && item2.matchesNameFirstSpellNum(query)) {
                if (query.length() == name1.length() && name2.length() != query.length()) {
                    return -1;
                }
                if (query.length() != name1.length() && name2.length() == query.length()) {
                    return 1;
                }
                return 0;
            }
            if (item1.matchesNameFirstSpellNum(query) && !item2.matchesNameFirstSpellNum(query)) {
                return -1;
            } else if (!item1.matchesNameFirstSpellNum(query) && 
                    item2.matchesNameFirstSpellNum(query)) {
                return 1;
            } 
            if (item1.matchesNamePinyinNum(query) && item2.matchesNamePinyinNum(query)) {
                return 0;
            } else if (item1.matchesNamePinyinNum(query) && !item2.matchesNamePinyinNum(query)) {
                return -1;
            } else if (!item1.matchesNamePinyinNum(query) && item2.matchesNamePinyinNum(query)) {
                return 1;
            }

        }
        return val;
    }

    public static synchronized ContactSearcher getInstance() {
        if (instance == null) {
            instance = new ContactSearcher();
        }
        return instance;
    }

    private List<UContact> findContacts(String query) {
        return filterContacts(null, contactCache, query);
    }

    private List<UCallLog> findRecords(String query) {
        return filterRecords(null, recordCache, query);
    }
    
    /**
     * Prefix reuse relies on every item that matches a longer query also matching its
     * one-character-shorter prefix. Example: after "12", a search for "123" filters only the
     * cached hits of "12". One-character queries and uncached prefixes scan the given list, or
     * helper.getVisibleContacts() when it is null; a prefix hit ignores the contacts argument, and
     * a null query throws.
     */
    public ArrayList<UContact> filterContacts(ArrayList<UContact> contacts, HashMap<String, ArrayList<UContact>> cache, String query) {
        ArrayList<UContact> filtered = cache.get(query);
        if (filtered == null) {
            if (query.length() > 1) {
                filtered = cache.get(query.substring(0,query.length()-1));
            }

            if (filtered == null) {
                contacts = (contacts == null ? helper.getVisibleContacts() : contacts);
            } else {
                contacts = filtered;
            }
            filtered = new ArrayList<UContact>();
            for (UContact item : contacts) {
                if (item.matchesSearch(query)) {
                    filtered.add(item);
                }
            }

            // Sets the JDK switch asking java.util.Arrays for its legacy merge sort instead of
            // TimSort before sorting with the ranking comparator.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(filtered, comparator);
            cache.put(query, filtered);
        }
        return filtered;
    }

    public List<Object> search (String query) {
        this.query = query;
        List<Object> filtered = new ArrayList<Object>();
        List<UContact> items = findContacts(query);
        filtered.addAll(items);

        List<UCallLog> records = findRecords(query);
        filtered.addAll(records);
        return filtered;
    }
    
    /**
     * Same exact-then-prefix cache lookup as filterContacts, but items are matched with
     * matchesPhone and left unsorted; without a cached prefix it scans the given list or
     * manager.getUngroupedRecords().
     */
    public ArrayList<UCallLog> filterRecords(ArrayList<UCallLog> records, HashMap<String, ArrayList<UCallLog>> cache, String query) {
        ArrayList<UCallLog> filtered = cache.get(query);
        if (filtered == null) {
            if (query.length() > 1) {
                filtered = cache.get(query.substring(0,query.length()-1));
            }
            records = (filtered == null ? (records == null ? manager.getUngroupedRecords() : records) : filtered);
            
            filtered = new ArrayList<UCallLog>();
            for (UCallLog item : records) {
                if (item.matchesPhone(query)) {
                    filtered.add(item);
                }
            }
            cache.put(query, filtered);
        }
        return filtered;
    }
    
    public void clearCaches() {
        recordCache.clear();
        contactCache.clear();
    }

}
