/*
 * Keeps in-memory views of the device call history, drawn from two sources: rows read straight
 * from the Android call-log provider, and index entries kept by DatabaseHelper. loadFromProvider
 * groups provider rows into two maps keyed by normalized number, one for all rows and one for type
 * 3 rows. loadCachedRecords fills the records list from the store. rebuildAll then regroups
 * records into the merged and blocked lists and folds the provider map groups into them, so both
 * loads should run before it. Each delete path updates the lists, the maps, the provider and the
 * store in its own way. All of this state lives in one lazily created singleton, and most mutating
 * methods take no lock.
 */
package com.lanvemex.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.text.TextUtils;

import com.lanvemex.UApplication;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.contact2.UCallLog;
import com.lanvemex.contact2.UContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Only rebuildAllGroups and getUngroupedRecords are synchronized. The lists and maps are plain
 * ArrayList and HashMap, so callers on several threads must coordinate access themselves.
 */
public class CallLogManager2 {
    private Uri callLogUri = CallLog.Calls.CONTENT_URI;
    private static CallLogManager2 instance = null;
    /**
     * Index entries loaded from the store or added by addRecord. replaceRecord's binary search
     * assumes this list is ordered by DataUtil.descComparator.
     */
    private ArrayList<UCallLog> records = new ArrayList();
    /**
     * One entry per number group, built from records by rebuildMerged and grown by
     * addToMergedRecords and rebuildAllGroups; every entry made by rebuildMerged carries category
     * 0.
     */
    private ArrayList<UCallLog> mergedRecords = new ArrayList();
    /**
     * Type 3 entries grouped like mergedRecords, built by rebuildBlocked with category 1 and
     * extended by addToBlockedRecords and rebuildBlockedGroups.
     */
    private ArrayList<UCallLog> blockedRecords = new ArrayList();
    /**
     * Keyed by the normalized number from CommonUtils.normalizePhoneNumber. Each value is the
     * newest provider row for that number, and its counts grow with every older row.
     */
    private Map<String, UCallLog> allLogsByNumber = new HashMap();
    /**
     * Same keying as allLogsByNumber but only for type 3 rows, stored as distinct UCallLog
     * instances so the two maps' counters are updated separately.
     */
    private Map<String, UCallLog> blockedLogsByNumber = new HashMap();
    private DatabaseHelper remoteStore = DatabaseHelper.getInstance();
    private ContactManager nameResolver = ContactManager.getInstance();
    private boolean loaded = false;
    private ReentrantReadWriteLock.WriteLock writeLock = new ReentrantReadWriteLock().writeLock();
    static int counter = 0;
    /**
     * Set to true whenever a provider delete here reports at least one removed row; nothing in
     * this class clears it.
     */
    public static boolean changed = false;

    private CallLogManager2() {
    }

    /**
     * The lazy creation sits under the class lock, so concurrent first calls still share one
     * instance; the store and contact lookups are captured when that instance is built.
     */
    public static synchronized CallLogManager2 getInstance() {
        if (instance == null) {
            instance = new CallLogManager2();
        }

        return instance;
    }

    /**
     * Queries the provider for one number, newest first; a numOfRows of 0 or less means no limit.
     * Returns null for an empty number, and an empty list when the query fails or finds nothing.
     */
    private ArrayList<UCallLog> loadCallLogs(String number, int numOfRows) {
        if (TextUtils.isEmpty(number)) {
            return null;
        } else {
            // Stays empty unless the number has special characters, which decides between the
            // one-value and two-value selection below.
            String cleanNumber = "";
            if (CommonUtils.hasSpecialChars(number)) {
                cleanNumber = CommonUtils.cleanNumber(number);
            }

            String[] projection = new String[]{"number", "name", "date", "duration", "type"};
            Context context = UApplication.getInstance();
            ArrayList<UCallLog> logs = new ArrayList<>();
            String orderby = "date DESC";
            // The limit rides on the sort clause, so a value of 5 yields the order string "date
            // DESC limit 5".
            if (numOfRows > 0) {
                orderby = orderby + " limit " + numOfRows;
            }

            try {
                Cursor cursor = null;
                // With a cleaned form, both the raw and the cleaned number are matched, e.g.
                // number in (raw, cleaned); otherwise only the exact raw string is matched.
                if (!TextUtils.isEmpty(cleanNumber)) {
                    cursor = context.getContentResolver().query(this.callLogUri, projection, "number in ( ?, ?) ", new String[]{number, cleanNumber}, orderby);
                } else {
                    cursor = context.getContentResolver().query(this.callLogUri, projection, "number=? ", new String[]{number}, orderby);
                }

                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            String phoneNumber = cursor.getString(0);
                            // Empty numbers and numbers shorter than three characters are dropped,
                            // so such rows never appear in the result.
                            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() >= 3) {
                                UCallLog callLog = new UCallLog();
                                callLog.setReadState(0);
                                callLog.setDisplayName(phoneNumber);
                                callLog.setNumber(phoneNumber);
                                callLog.setTime(cursor.getLong(2));
                                callLog.setDuration((int)cursor.getLong(3));
                                // Provider types 1 and 2 are swapped into the app's codes, 3 stays, anything else becomes 1
                                int type = cursor.getInt(4);
                                if (type == 1) {
                                    type = 2;
                                } else if (type == 2) {
                                    type = 1;
                                } else if (type == 3) {
                                    type = 3;
                                } else {
                                    type = 1;
                                }

                                callLog.setType(type);
                                logs.add(callLog);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                AppLogger.logStackTrace(e);
            }

            return logs;
        }
    }

    /**
     * Deletes provider rows whose number is in the list; a null or empty list does nothing.
     * Passing 3 restricts the delete to type 3 rows, and any other callType removes every type.
     */
    private void deleteNumbers(ArrayList<String> numbers, int callType) {
        if (numbers != null && numbers.size() > 0) {
            StringBuilder whereStr = new StringBuilder(" number in ( ");
            String[] whereArgs = new String[numbers.size()];

            // Builds one placeholder per number, so three numbers give " number in ( ?,?,? ) "
            // with the numbers as the bound arguments.
            for(int i = 0; i < numbers.size(); ++i) {
                whereStr.append("?");
                whereArgs[i] = String.valueOf(numbers.get(i));
                if (i == numbers.size() - 1) {
                    whereStr.append(" ) ");
                } else {
                    whereStr.append(",");
                }
            }

            // The provider type column is compared with 3 directly, which works because the
            // mapping in loadCallLogs leaves 3 unchanged.
            if (callType == 3) {
                whereStr.append(" and type = " + String.valueOf(3));
            }

            Uri callLogUri = CallLog.Calls.CONTENT_URI;
            try {
                int count = UApplication.getInstance().getContentResolver().delete(callLogUri, whereStr.toString(), whereArgs);
                AppLogger.info("CallLogManager", "del num:" + count);
                // The count comes from the provider's delete result; a failed call is logged and
                // leaves changed as it was.
                if (count > 0) {
                    changed = true;
                }
            } catch (Exception e) {
                AppLogger.logStackTrace(e);
            }

        }
    }

    /**
     * Deletes the provider rows for a single number. Type 3 restricts the delete to type 3 rows,
     * and any other value, such as the 2 passed by removeNumber, removes rows of every type. An
     * empty number is ignored.
     */
    private void deleteFromCallLog(String number, int type) {
        if (!TextUtils.isEmpty(number)) {
            Uri callLogUri = CallLog.Calls.CONTENT_URI;
            Context context = UApplication.getInstance();
            int count = 0;
            try {
                // A thrown delete leaves count at 0, so changed is not set.
                if (type != 3) {
                    count = context.getContentResolver().delete(callLogUri, "number= ?", new String[]{number});
                } else {
                    count = context.getContentResolver().delete(callLogUri, "number=? and type =" + String.valueOf(3), new String[]{number});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (count > 0) {
                changed = true;
            }
        }
    }

    /**
     * Drops each given log's group from the in-memory lists and then from the store. It does not
     * touch the provider or the number maps; handleDeleteRequest follows it with deleteRecords for
     * those.
     */
    private void removeFromCaches(final ArrayList<UCallLog> callLogs) {
        if (callLogs != null && callLogs.size() != 0) {
            ArrayList<String> numbers = new ArrayList();

            for(UCallLog callLog : callLogs) {
                UContact contact = callLog.getMatchedContact();

                // The index advances only when nothing is removed, so after a removal the element
                // that shifted into slot i is checked next. With a contact, every entry matching
                // any of its numbers goes; otherwise entries are matched against the log's own
                // number.
                int i = 0;
                while (i < records.size()) {
                    UCallLog record = records.get(i);
                    if (contact == null) {
                        if (record.matchesNumberOrFlag(callLog.getNumber(), false)) {
                            records.remove(record);
                            continue;
                        }
                    } else if (contact.matchesNumber(record.getNumber())) {
                        records.remove(record);
                        continue;
                    }

                    ++i;
                }

                // Only the first matching merged entry is removed. The break right after remove
                // also ends the for-each before its iterator can see the changed list.
                for(UCallLog record : mergedRecords) {
                    if (contact != null) {
                        if (contact.matchesNumber(record.getNumber())) {
                            mergedRecords.remove(record);
                            break;
                        }
                    } else if (record.matchesNumberOrFlag(callLog.getNumber(), false)) {
                        mergedRecords.remove(record);
                        break;
                    }
                }

                for(UCallLog blocket : blockedRecords) {
                    if (contact != null) {
                        if (contact.matchesNumber(blocket.getNumber())) {
                            blockedRecords.remove(blocket);
                            break;
                        }
                    } else if (blocket.matchesNumberOrFlag(callLog.getNumber(), false)) {
                        blockedRecords.remove(blocket);
                        break;
                    }
                }

                // A contact that matched contributes both of its numbers to the store delete. A
                // null contact, or one without a match, contributes only the log's own number.
                if (contact != null && contact.hasMatch()) {
                    numbers.add(contact.getPNumber());
                    numbers.add(contact.getUNumber());
                } else {
                    numbers.add(callLog.getNumber());
                }
            }

            // One batched store call after the loop, covering every collected number.
            this.remoteStore.deleteCallLogsByNumberList(numbers);
        }
    }

    /**
     * Like removeFromCaches but limited to type 3 data: only type 3 index entries are removed,
     * then the first matching blocked entry per log, and the store is cleared through
     * deleteSpamCallLogs.
     */
    private void removeBlockedEntries(final ArrayList<UCallLog> callLogs) {
        if (callLogs != null && callLogs.size() != 0) {
            ArrayList<String> numbers = new ArrayList();

            for(UCallLog callLog : callLogs) {
                String number = callLog.getNumber();
                UContact contact = callLog.getMatchedContact();

                int i = 0;
                while (i < records.size()) {
                    UCallLog record = records.get(i);
                    if (contact != null) {
                        // Non-type-3 index entries for the same number are kept, so the merged
                        // list still has data for that number after the rebuild below.
                        if (record.getType() == 3 && contact.matchesNumber(record.getNumber())) {
                            records.remove(record);
                            continue;
                        }
                    } else if (record.getType() == 3 && record.matchesNumberOrFlag(number, false)) {
                        records.remove(record);
                        continue;
                    }

                    ++i;
                }

                for(UCallLog record : blockedRecords) {
                    if (contact != null) {
                        if (contact.matchesNumber(record.getNumber())) {
                            blockedRecords.remove(record);
                            break;
                        }
                    } else if (record.matchesNumberOrFlag(number, false)) {
                        blockedRecords.remove(record);
                        break;
                    }
                }

                if (contact != null && contact.hasMatch()) {
                    numbers.add(contact.getUNumber());
                    numbers.add(contact.getPNumber());
                } else {
                    numbers.add(number);
                }
            }

            // Regrouping from the trimmed index keeps merged counts consistent with the removed
            // type 3 entries.
            this.rebuildMerged();
            this.remoteStore.deleteSpamCallLogs(numbers);
        }
    }

    /**
     * Inserts a type 3 log at the front of blockedRecords, replacing any existing group for the
     * number; other types are ignored. A replaced group passes on its counts plus one and its
     * contact, so a group at 4 and 4 becomes 5 and 5.
     */
    private void addToBlockedRecords(final UCallLog p) {
        if (p.getType() == 3) {
            UCallLog pFix = new UCallLog(p);
            String pNumber = pFix.getNumber();

            // Only the first match is taken, and the loop exits by break right after the removal.
            for(UCallLog r : blockedRecords) {
                if (r.matchesNumberOrFlag(pNumber, true)) {
                    pFix.setNumberLogCount(r.getNumberLogCount() + 1);
                    pFix.setContactLogCount(r.getContactLogCount() + 1);
                    pFix.setMatchedContact(r.getMatchedContact());
                    blockedRecords.remove(r);
                    break;
                }
            }

            // The contact lookup runs only when no earlier group supplied a contact.
            if (pFix.getMatchedContact() == null) {
                pFix.setMatchedContact(nameResolver.findContactByPhone(pNumber));
            }

            blockedRecords.add(0, pFix);
        }
    }

    /**
     * Folds the provider groups from allLogsByNumber into mergedRecords. A provider group that
     * matches merged entries adds its counts to each of them; one that matches nothing is appended
     * as a new entry after a contact lookup. mergedRecords is not cleared here, so rebuildAll runs
     * rebuildMerged first to reset it.
     */
    private synchronized void rebuildAllGroups() {
        if (this.mergedRecords == null) {
            this.mergedRecords = new ArrayList();
        }

        // Works on a copy of the map values so that removing matched logs does not alter the map.
        ArrayList<UCallLog> remainingLogs = new ArrayList(this.allLogsByNumber.size());
        remainingLogs.addAll(this.allLogsByNumber.values());
        ArrayList<UCallLog> tmp = new ArrayList();
        Iterator<UCallLog> it = remainingLogs.iterator();

        while(it.hasNext()) {
            UCallLog log = it.next();
            boolean addNew = true;

            // The scan does not stop at the first match, so a provider group matching several
            // merged entries is added into each. Example: a merged entry at 2 and 2 with a
            // provider group at 3 and 3 becomes 5 and 5.
            for(Iterator<UCallLog> mit = this.mergedRecords.iterator(); mit.hasNext(); ) {
                UCallLog mergedLog = mit.next();
                if (mergedLog.matchesNumberOrFlag(log.getNumber(), true)) {
                    int newCount = log.getNumberLogCount() + mergedLog.getNumberLogCount();
                    mergedLog.setContactLogCount(log.getContactLogCount() + mergedLog.getContactLogCount());
                    mergedLog.setNumberLogCount(newCount);
                    // Time, type and related fields are taken only when the provider row is newer,
                    // so each merged entry shows its latest call.
                    if (mergedLog.getTime() < log.getTime()) {
                        mergedLog.setReadState(log.getReadState());
                        mergedLog.setTime(log.getTime());
                        mergedLog.setDuration(log.getDuration());
                        mergedLog.setType(log.getType());
                        mergedLog.setLookupState(log.getLookupState());
                        mergedLog.setContactName(log.getContactName());
                    }

                    // The display name is overwritten on every match, whatever the times are.
                    mergedLog.setDisplayName(log.getDisplayName());
                    tmp.add(log);
                    addNew = false;
                }
            }

            // An unmatched group becomes its own merged entry, with contactLogCount reset to its
            // numberLogCount.
            if (addNew) {
                log.setMatchedContact(this.nameResolver.findContactByPhone(log.getNumber()));
                log.setContactLogCount(log.getNumberLogCount());
                log.setCallStatus(0);
            }
        }

        // Removes every matched log, including one added to tmp several times, so only unmatched
        // provider groups are appended.
        remainingLogs.removeAll(tmp);
        this.mergedRecords.addAll(remainingLogs);
        remainingLogs.clear();
    }

    /**
     * The same folding as rebuildAllGroups, from blockedLogsByNumber into blockedRecords; it is
     * not synchronized and likewise does not clear the list first.
     */
    private void rebuildBlockedGroups() {
        if (this.blockedRecords == null) {
            this.blockedRecords = new ArrayList();
        }

        ArrayList<UCallLog> remainingLogs = new ArrayList(this.blockedLogsByNumber.size());
        remainingLogs.addAll(this.blockedLogsByNumber.values());
        ArrayList<UCallLog> tmp = new ArrayList();
        Iterator<UCallLog> it = remainingLogs.iterator();

        while(it.hasNext()) {
            UCallLog log = it.next();
            boolean addNew = true;

            // Each matching blocked entry gets the summed counts, and the newer row's fields if
            // the provider row is more recent.
            for(Iterator<UCallLog> mit = this.blockedRecords.iterator(); mit.hasNext(); ) {
                UCallLog mergedLog = mit.next();
                if (mergedLog.matchesNumberOrFlag(log.getNumber(), true)) {
                    int newNumberCount = log.getNumberLogCount() + mergedLog.getNumberLogCount();
                    int newContactCount = log.getContactLogCount() + mergedLog.getContactLogCount();
                    if (mergedLog.getTime() < log.getTime()) {
                        mergedLog.setReadState(log.getReadState());
                        mergedLog.setTime(log.getTime());
                        mergedLog.setDuration(log.getDuration());
                        mergedLog.setType(log.getType());
                        mergedLog.setLookupState(log.getLookupState());
                        mergedLog.setContactName(log.getContactName());
                    }

                    mergedLog.setNumberLogCount(newNumberCount);
                    mergedLog.setContactLogCount(newContactCount);
                    mergedLog.setDisplayName(log.getDisplayName());
                    tmp.add(log);
                    addNew = false;
                }
            }

            if (addNew) {
                log.setMatchedContact(this.nameResolver.findContactByPhone(log.getNumber()));
                log.setContactLogCount(log.getNumberLogCount());
                log.setCallStatus(0);
            }
        }

        remainingLogs.removeAll(tmp);
        this.blockedRecords.addAll(remainingLogs);
        remainingLogs.clear();
    }

    /**
     * Reads stored logs for a contact: both of its numbers when it has a match, otherwise its
     * single number. A null contact gives an empty list.
     */
    public ArrayList<UCallLog> getRecords(final UContact contact) {
        if (contact == null) {
            return new ArrayList();
        } else {
            return contact.hasMatch() ? this.remoteStore.getCallLogsByNumbers(contact.getUNumber(), contact.getPNumber()) : this.remoteStore.getCallLogsByNumber(contact.getNumber());
        }
    }

    /**
     * Combines stored logs with live provider rows for the given number, or for the contact's
     * number when none is given. When both sets have entries the result is a new list sorted by
     * DataUtil.descComparator; otherwise whichever set is non-empty is returned as is.
     */
    public ArrayList<UCallLog> getRecordsFor(final UContact contact, String number) {
        if (contact == null) {
            return new ArrayList();
        } else {
            ArrayList<UCallLog> matches = this.getRecords(contact);
            ArrayList<UCallLog> realTime = null;
            // When the number is empty, the fallback to the contact's number means loadCallLogs
            // can still return null if that number is also empty.
            if (!TextUtils.isEmpty(number)) {
                realTime = this.loadCallLogs(number, 0);
            }else{
                realTime = this.loadCallLogs(contact.getNumber(), 0);
            }

            // With no stored logs, the provider result is returned even when it is empty or null.
            if (matches != null && matches.size() != 0) {
                if (realTime != null && realTime.size() != 0) {
                    ArrayList<UCallLog> allMatches = new ArrayList();
                    allMatches.addAll(matches);
                    allMatches.addAll(realTime);
                    Collections.sort(allMatches, DataUtil.descComparator);
                    return allMatches;
                } else {
                    return matches;
                }
            } else {
                return realTime;
            }
        }
    }

    /**
     * Rebuilds both number maps from the whole provider table, newest first. The first row for
     * each normalized number becomes that group's representative, and each later row only raises
     * its counts. A null context falls back to the application instance.
     */
    public void loadFromProvider(Context context) {
        String[] projection = new String[]{"number", "name", "date", "duration", "type"};
        if (context == null) {
            context = UApplication.getInstance();
        }

        // Both maps are cleared before the query, so a failed query leaves them empty rather than
        // stale.
        this.allLogsByNumber.clear();
        this.blockedLogsByNumber.clear();

        try {
            Cursor cursor = context.getContentResolver().query(this.callLogUri, projection, (String)null, (String[])null, "date DESC");
            if (cursor != null) {
                try {
                    while(cursor.moveToNext()) {
                        String phoneNumber = cursor.getString(0);
                        // Rows are skipped when the number is empty, shorter than three
                        // characters, or equal to the stored user number.
                        if (!TextUtils.isEmpty(phoneNumber) && !phoneNumber.equals(PreferencesUtil.getUserNumber()) && phoneNumber.length() >= 3) {
                            String normalizedNumber = CommonUtils.normalizePhoneNumber(phoneNumber);
                            UCallLog callLog = new UCallLog();
                            callLog.setReadState(0);
                            callLog.setDisplayName(phoneNumber);
                            callLog.setNumber(normalizedNumber);
                            callLog.setTime(cursor.getLong(2));
                            callLog.setDuration((int)cursor.getLong(3));
                            int callType = cursor.getInt(4);
                            if (callType == 1) {
                                callType = 2;
                            } else if (callType == 2) {
                                callType = 1;
                            } else if (callType == 3) {
                                callType = 3;
                            } else {
                                callType = 1;
                            }

                            callLog.setType(callType);
                            // A type 3 row is counted in both maps, once in blockedLogsByNumber
                            // and again in allLogsByNumber below.
                            if (callLog.getType() == 3) {
                                if (this.blockedLogsByNumber.containsKey(normalizedNumber)) {
                                    UCallLog pexists = this.blockedLogsByNumber.get(normalizedNumber);
                                    pexists.setNumberLogCount(pexists.getNumberLogCount() + 1);
                                    pexists.setContactLogCount(pexists.getContactLogCount() + 1);
                                } else {
                                    // A separate copy, so the later count increments on the
                                    // all-logs entry do not change the blocked entry.
                                    UCallLog blockedLog = new UCallLog(callLog);
                                    this.blockedLogsByNumber.put(normalizedNumber, blockedLog);
                                }
                            }

                            // Example: three rows for one normalized number leave a single entry
                            // whose counts rose twice from their starting value, with its display
                            // name switched to the normalized number.
                            if (this.allLogsByNumber.containsKey(normalizedNumber)) {
                                UCallLog pexists = this.allLogsByNumber.get(normalizedNumber);
                                pexists.setNumberLogCount(pexists.getNumberLogCount() + 1);
                                pexists.setContactLogCount(pexists.getContactLogCount() + 1);
                                pexists.setDisplayName(normalizedNumber);
                            } else {
                                this.allLogsByNumber.put(normalizedNumber, callLog);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }

                AppLogger.info("CallLogManager", "mapLocalAllCallLogs size:" + this.allLogsByNumber.size());
            }
        } catch (Exception e) {
            AppLogger.logStackTrace(e);
        }

    }

    /**
     * Deletes a log's provider rows and map entries; the cached lists are handled separately by
     * removeRecordByType. Call status 0 removes rows of every type for the display name and the
     * numbers. Any other status removes the display-name rows of every type, then only type 3 rows
     * for the number, through deleteBlockedNumber.
     */
    public void deleteRecord(final UCallLog p) {
        if (p != null) {
            String pNumber = p.getNumber();
            // The display name is removed first because loadFromProvider stores the provider's raw
            // number there, which can differ from the normalized key.
            if (p.getCallStatus() == 0) {
                if (p.hasDisplayName()) {
                    this.removeNumber(p.getDisplayName());
                }

                UContact contact = p.getMatchedContact();
                if (contact != null && contact.hasMatch()) {
                    this.removeNumber(contact.getUNumber());
                    this.removeNumber(contact.getPNumber());
                } else {
                    this.removeNumber(pNumber);
                }
            } else {
                if (p.hasDisplayName()) {
                    this.removeNumber(p.getDisplayName());
                }

                this.deleteBlockedNumber(pNumber);
            }
        }

    }

    /**
     * Decrements the first index entry with the same number and call status as p. When the count
     * reaches zero the entry goes; otherwise a copy of b, if given, replaces it with the remaining
     * count. The lists are then rebuilt and the store is updated to match.
     */
    @Deprecated
    public void replaceRecord(final UCallLog p, final UCallLog b) {
        UCallLog fix = null;
        if (b != null) {
            fix = new UCallLog(b);
        }

        UCallLog parent = null;
        String pNumber = p.getNumber();

        Iterator<UCallLog> it = this.records.iterator();
        while (it.hasNext()) {
            UCallLog r = it.next();
            // Removing from records inside this iterator is followed at once by break, so the
            // iterator is never advanced after the change.
            if (r.matchesNumberOrFlag(pNumber, false) && r.getCallStatus() == p.getCallStatus()) {
                int remainingCount = r.getNumberLogCount() - 1;
                r.setNumberLogCount(remainingCount);
                // Example: an entry at 1 drops to 0 and is removed; an entry at 3 drops to 2 and,
                // with a b supplied, is swapped for b's copy carrying 2.
                if (remainingCount == 0) {
                    this.records.remove(r);
                } else if (fix != null) {
                    fix.setNumberLogCount(remainingCount);
                    this.records.remove(r);
                    // A negative result encodes the insertion point: -4 means index 3. This keeps
                    // records ordered by the comparator, assuming it was already ordered.
                    int searchRet = Collections.binarySearch(this.records, fix, DataUtil.descComparator);
                    if (searchRet < 0) {
                        searchRet = -searchRet - 1;
                    }

                    this.records.add(searchRet, fix);
                    r = fix;
                    fix = null;
                }

                parent = r;
                break;
            }
        }

        // The merged list is rebuilt from the changed index; the blocked list only when the
        // removed log was type 3.
        this.rebuildMerged();
        if (p.getType() == 3) {
            this.rebuildBlocked();
        }

        // The store delete is keyed by p's contact name value.
        this.remoteStore.deleteCallLog(p.getContactName());
        // A group that fell to zero is deleted as a whole by number and status; otherwise its
        // lowered count is written back.
        if (parent != null) {
            if (parent.getNumberLogCount() == 0) {
                this.remoteStore.deleteCallLogsByGroup(pNumber, parent.getCallStatus());
            } else {
                this.remoteStore.updateIndexCallLog(parent);
            }
        }

        // fix is still set only when it was not used as a replacement, that is when no entry
        // matched or the entry's count reached zero; in that case it is stored as a new index
        // entry.
        if (fix != null) {
            this.remoteStore.saveIndexCallLog(fix);
        }

    }

    /**
     * Clears the number from both maps and deletes its provider rows of every type, since
     * deleteFromCallLog is given a non-3 type.
     */
    public void removeNumber(String number) {
        this.allLogsByNumber.remove(number);
        this.blockedLogsByNumber.remove(number);
        this.deleteFromCallLog(number, 2);
    }

    /**
     * Removes every given log's numbers from both maps and deletes their provider rows of every
     * type in one call. For a matched contact both of its numbers are used, otherwise the log's
     * number; display names are added as well. A null or empty list does nothing.
     */
    public void deleteRecords(final ArrayList<UCallLog> callLogs) {
        if (callLogs != null && callLogs.size() != 0) {
            ArrayList<String> numbers = new ArrayList();

            for(UCallLog p : callLogs) {
                String number = p.getNumber();
                UContact contact = p.getMatchedContact();
                // loadFromProvider fills the display name with the raw or normalized number, so
                // including it reaches provider rows whose stored form differs from the map key.
                if (p.hasDisplayName()) {
                    numbers.add(p.getDisplayName());
                }

                if (contact != null && contact.hasMatch()) {
                    numbers.add(contact.getUNumber());
                    numbers.add(contact.getPNumber());
                    this.allLogsByNumber.remove(contact.getUNumber());
                    this.allLogsByNumber.remove(contact.getPNumber());
                    this.blockedLogsByNumber.remove(contact.getUNumber());
                    this.blockedLogsByNumber.remove(contact.getPNumber());
                } else {
                    this.allLogsByNumber.remove(number);
                    this.blockedLogsByNumber.remove(number);
                    numbers.add(number);
                }
            }

            // Passing 2 rather than 3 leaves the delete unrestricted by type.
            this.deleteNumbers(numbers, 2);
        }
    }

    /**
     * Expects the keys "del_log" and "replace_log"; a missing "del_log" gives replaceRecord a null
     * p, which it dereferences at once.
     */
    @Deprecated
    public void applyLogChanges(HashMap<String, UCallLog> changes) {
        this.replaceRecord(changes.get("del_log"), changes.get("replace_log"));
    }

    /**
     * Empties the three lists but leaves both number maps; the store is cleared only when
     * wipeStore is true.
     */
    public void clearCaches(boolean wipeStore) {
        this.mergedRecords.clear();
        this.blockedRecords.clear();
        this.records.clear();
        if (wipeStore) {
            this.remoteStore.clearCallLogs();
        }

    }

    /**
     * Replaces the index list with the store's list outright, discarding entries added before the
     * call.
     */
    public void loadCachedRecords() {
        this.records = this.remoteStore.getIndexCallLogs();
        this.loaded = true;
    }

    /**
     * Adds a new call to the front of the index, replacing the first entry with the same number
     * and call status. The replacement carries that entry's count plus one, so an entry at 2
     * becomes 3. The merged list, and for type 3 the blocked list, are updated too, and the new
     * entry is stored.
     */
    public void addRecord(final UCallLog p) {
        UCallLog pFix = new UCallLog(p);
        String pNumber = pFix.getNumber();

        for(UCallLog r : this.records) {
            // The break straight after remove keeps the for-each from advancing over the changed
            // list.
            if (r.matchesNumberOrFlag(pNumber, false) && r.getCallStatus() == pFix.getCallStatus()) {
                pFix.setNumberLogCount(r.getNumberLogCount() + 1);
                this.records.remove(r);
                break;
            }
        }

        // Inserting at the front assumes the new call is the newest, which keeps records in
        // descending order.
        this.records.add(0, pFix);
        this.addToMergedRecords(pFix);
        // p rather than pFix is passed, but addToBlockedRecords makes its own copy either way.
        if (p.getType() == 3) {
            this.addToBlockedRecords(p);
        }

        pFix.getMatchedContact();
        this.remoteStore.saveIndexCallLog(pFix);
    }

    /**
     * Removes a contact's history from the lists and the store, but not from the provider or the
     * maps. Every index entry matching any of its numbers goes, while only the first matching
     * merged and blocked entry is removed.
     */
    public void removeContact(final UContact c) {
        if (c != null) {
            int i = 0;
            while (i < this.records.size()) {
                UCallLog r = this.records.get(i);
                if (c.matchesNumber(r.getNumber())) {
                    this.records.remove(r);
                    continue;
                }

                ++i;
            }

            // Each loop stops at its first match, right after remove, so the for-each never
            // continues over the changed list.
            for(UCallLog r : this.mergedRecords) {
                if (c.matchesNumber(r.getNumber())) {
                    this.mergedRecords.remove(r);
                    break;
                }
            }

            for(UCallLog r : this.blockedRecords) {
                if (c.matchesNumber(r.getNumber())) {
                    this.blockedRecords.remove(r);
                    break;
                }
            }

            // A matched contact is deleted from the store by both of its numbers, otherwise by its
            // single number.
            if (c.hasMatch()) {
                this.remoteStore.deleteCallLogsByNumbers(c.getUNumber(), c.getPNumber());
                return;
            }

            this.remoteStore.deleteCallLogsByNumber(c.getNumber());
        }
    }

    /**
     * Removes the number's blocked group and subtracts its count from the all-logs group, then
     * deletes the number's type 3 provider rows. This runs even when the map had no blocked entry.
     */
    public void deleteBlockedNumber(String number) {
        UCallLog blocked = this.blockedLogsByNumber.remove(number);
        if (blocked != null) {
            UCallLog all = this.allLogsByNumber.get(number);
            if (all != null) {
                // Example: all-logs count 5 and blocked count 2 leave 3; a blocked count of 5 or
                // more removes the all-logs entry.
                if (all.getNumberLogCount() <= blocked.getNumberLogCount()) {
                    this.allLogsByNumber.remove(number);
                } else {
                    all.setNumberLogCount(all.getNumberLogCount() - blocked.getNumberLogCount());
                }
            }
        }

        this.deleteFromCallLog(number, 3);
    }

    /**
     * The type 3 counterpart of deleteRecords. For each log, the blocked map entries for its
     * numbers are removed and the log's own count is subtracted from the matching all-logs
     * entries. All collected numbers then lose their type 3 provider rows in one delete.
     */
    public void deleteBlockedRecords(final ArrayList<UCallLog> callLogs) {
        if (callLogs != null && callLogs.size() != 0) {
            ArrayList<String> numbers = new ArrayList();

            for(UCallLog p : callLogs) {
                String number = p.getNumber();
                if (p.hasDisplayName()) {
                    numbers.add(p.getDisplayName());
                }

                UContact contact = p.getMatchedContact();
                if (contact != null && contact.hasMatch()) {
                    String pn = contact.getPNumber();
                    String un = contact.getUNumber();
                    numbers.add(un);
                    numbers.add(pn);
                    UCallLog ex = this.blockedLogsByNumber.remove(pn);
                    UCallLog eUn;
                    if (ex != null) {
                        eUn = this.allLogsByNumber.get(pn);
                        if (eUn != null) {
                            // The amount subtracted is p's count, not the removed map entry's. For
                            // example, an all-logs entry at 6 with p at 2 is left at 4.
                            if (eUn.getNumberLogCount() <= p.getNumberLogCount()) {
                                this.allLogsByNumber.remove(pn);
                            } else {
                                eUn.setNumberLogCount(eUn.getNumberLogCount() - p.getNumberLogCount());
                            }
                        }
                    }

                    ex = this.blockedLogsByNumber.remove(un);
                    if (ex != null) {
                        eUn = this.allLogsByNumber.get(un);
                        if (eUn != null) {
                            if (eUn.getNumberLogCount() <= p.getNumberLogCount()) {
                                this.allLogsByNumber.remove(un);
                            } else {
                                eUn.setNumberLogCount(eUn.getNumberLogCount() - p.getNumberLogCount());
                            }
                        }
                    }
                } else {
                    numbers.add(number);
                    UCallLog ex = this.blockedLogsByNumber.remove(number);
                    if (ex != null) {
                        UCallLog u = this.allLogsByNumber.get(number);
                        if (u != null) {
                            if (u.getNumberLogCount() <= p.getNumberLogCount()) {
                                this.allLogsByNumber.remove(number);
                            } else {
                                u.setNumberLogCount(u.getNumberLogCount() - p.getNumberLogCount());
                            }
                        }
                    }
                }
            }

            // Passing 3 restricts the provider delete to type 3 rows, so other calls to these
            // numbers remain.
            this.deleteNumbers(numbers, 3);
        }
    }

    /**
     * Expects "del_logs" to hold the list and "del_logs_type" to hold 0 for all-calls deletion or
     * 1 for blocked deletion; other types do nothing. The type value must be present, because
     * unboxing a missing Integer throws.
     */
    public void handleDeleteRequest(HashMap<String, Object> change) {
        if (change != null) {
            ArrayList<UCallLog> dr = (ArrayList)change.get("del_logs");
            int type = (Integer)change.get("del_logs_type");
            if (dr != null && dr.size() != 0) {
                // For each type, the cached lists and store are updated first and then the maps
                // and provider rows.
                if (CommonUtils.containsInt(type, new int[]{0, 1})) {
                    if (type == 0) {
                        this.removeFromCaches(dr);
                        this.deleteRecords(dr);
                    } else {
                        this.removeBlockedEntries(dr);
                        this.deleteBlockedRecords(dr);
                    }
                }

            }
        }
    }

    /**
     * Reads the single newest provider row. Returns null when the table is empty, the query fails,
     * or that row's number is empty or shorter than three characters; in those cases no older row
     * is tried.
     */
    public UCallLog getLatestRecord() {
        String[] projection = new String[]{"number", "name", "date", "duration", "type"};
        Context context = UApplication.getInstance();
        ArrayList<UCallLog> logs = new ArrayList(1);

        try {
            Cursor cursor = context.getContentResolver().query(this.callLogUri, projection, (String)null, (String[])null, "date DESC limit 1");
            if (cursor != null) {
                try {
                    while(cursor.moveToNext()) {
                        String phoneNumber = cursor.getString(0);
                        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() >= 3) {
                            UCallLog callLog = new UCallLog();
                            callLog.setReadState(0);
                            callLog.setDisplayName("");
                            callLog.setNumber(phoneNumber);
                            callLog.setTime(cursor.getLong(2));
                            callLog.setDuration((int)cursor.getLong(3));
                            int type = cursor.getInt(4);
                            if (type == 1) {
                                type = 2;
                            } else if (type == 2) {
                                type = 1;
                            } else if (type == 3) {
                                type = 3;
                            } else {
                                type = 1;
                            }

                            callLog.setType(type);
                            logs.add(callLog);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            AppLogger.logStackTrace(e);
        }

        // logs is never null here, so the result depends only on whether a row was kept.
        return logs != null && logs.size() > 0 ? logs.get(0) : null;
    }

    /**
     * Reads the store only; provider rows are not included.
     */
    public ArrayList<UCallLog> getCachedRecords(String number) {
        return this.remoteStore.getCallLogsByNumber(number);
    }

    /**
     * Puts a copy of p at the front of mergedRecords, replacing the first group matched with the
     * flag set to true and taking that group's counts plus one. The contact is looked up fresh
     * whenever the copy has none; an existing group's contact is not carried over.
     */
    public void addToMergedRecords(final UCallLog p) {
        UCallLog pFix = new UCallLog(p);
        String pNumber = pFix.getNumber();

        for(UCallLog r : mergedRecords) {
            // The break right after remove keeps the for-each from touching the changed list.
            if (r.matchesNumberOrFlag(pNumber, true)) {
                pFix.setNumberLogCount(r.getNumberLogCount() + 1);
                pFix.setContactLogCount(r.getContactLogCount() + 1);
                mergedRecords.remove(r);
                break;
            }
        }

        // The contact lookup is skipped when p already carries one.
        if (pFix.getMatchedContact() == null) {
            pFix.setMatchedContact(this.nameResolver.findContactByPhone(pNumber));
        }

        mergedRecords.add(0, pFix);
    }

    /**
     * Removes the contact's type 3 index entries and the first matching blocked entry. The merged
     * list is then rebuilt from the remaining index, and the contact's type 3 data is deleted from
     * the store.
     */
    public void removeContactRecords(final UContact c) {
        if (c != null) {
            int i = 0;

            while(true) {
                if (i >= this.records.size()) {
                    for(UCallLog r : this.blockedRecords) {
                        if (c.matchesNumber(r.getNumber())) {
                            this.blockedRecords.remove(r);
                            break;
                        }
                    }

                    this.rebuildMerged();
                    if (c.hasMatch()) {
                        this.remoteStore.deleteSpamCallLogsByNumbers(c.getUNumber(), c.getPNumber());
                    } else {
                        this.remoteStore.deleteSpamCallLogsByNumber(c.getNumber());
                    }

                    return;
                }

                UCallLog r = (UCallLog)this.records.get(i);
                // The decrement cancels the increment below, so after a removal the element
                // shifted into slot i is examined.
                if (r.getType() == 3 && c.matchesNumber(r.getNumber())) {
                    this.records.remove(r);
                    --i;
                }

                ++i;
            }
        }

    }

    /**
     * Returns merged entries with no matched contact, in mergedRecords order, inside a new list
     * that shares the same entry objects.
     */
    public synchronized ArrayList<UCallLog> getUngroupedRecords() {
        ArrayList<UCallLog> ungroupedRecords = new ArrayList();

        for(UCallLog r : this.mergedRecords) {
            if (r.getMatchedContact() == null) {
                ungroupedRecords.add(r);
            }
        }

        return ungroupedRecords;
    }

    /**
     * Same merging as getRecordsFor but keyed directly by a number; an empty number makes
     * loadCallLogs return null, which is passed back when the store also has nothing.
     */
    public ArrayList<UCallLog> getRecordsForNumber(String number) {
        ArrayList<UCallLog> matches = this.getCachedRecords(number);
        ArrayList<UCallLog> realTime = this.loadCallLogs(number, 0);
        if (matches != null && matches.size() != 0) {
            if (realTime != null && realTime.size() != 0) {
                ArrayList<UCallLog> allMatches = new ArrayList();
                allMatches.addAll(matches);
                allMatches.addAll(realTime);
                Collections.sort(allMatches, DataUtil.descComparator);
                return allMatches;
            } else {
                return matches;
            }
        } else {
            return realTime;
        }
    }

    /**
     * Stores the log only when it is non-null, has a non-empty number and is not unread; other
     * logs are silently skipped.
     */
    public void saveRecord(final UCallLog callLogInfo) {
        if (callLogInfo != null) {
            if (!TextUtils.isEmpty(callLogInfo.getNumber())) {
                if (!callLogInfo.isUnread()) {
                    this.remoteStore.saveCallLog(callLogInfo);
                }
            }
        }
    }

    /**
     * The returned list is a sorted new list, so reordering it leaves mergedRecords alone, but its
     * entries are the same objects.
     */
    public ArrayList<UCallLog> getMergedRecords() {
        ArrayList<UCallLog> copy = new ArrayList();
        copy.addAll(this.mergedRecords);
        Collections.sort(copy, DataUtil.descComparator);
        return copy;
    }

    /**
     * Clears the record from the cached lists and store first, then from the maps and provider
     * through deleteRecord.
     */
    public void removeRecord(final UCallLog p) {
        if (p != null) {
            this.removeRecordByType(p);
            this.deleteRecord(p);
        }

    }

    /**
     * Removes every index entry matching the number, then the first matching merged and blocked
     * entry, and deletes the number from the store. An empty number does nothing.
     */
    public void removeNumberRecords(String pNumber) {
        if (!TextUtils.isEmpty(pNumber)) {
            int i = 0;

            while(true) {
                if (i >= this.records.size()) {
                    for(UCallLog r : this.mergedRecords) {
                        if (r.matchesNumberOrFlag(pNumber, false)) {
                            this.mergedRecords.remove(r);
                            break;
                        }
                    }

                    for(UCallLog r : this.blockedRecords) {
                        if (r.matchesNumberOrFlag(pNumber, false)) {
                            this.blockedRecords.remove(r);
                            break;
                        }
                    }

                    this.remoteStore.deleteCallLogsByNumber(pNumber);
                    return;
                }

                UCallLog r = (UCallLog)this.records.get(i);
                if (r.matchesNumberOrFlag(pNumber, false)) {
                    this.records.remove(r);
                    --i;
                }

                ++i;
            }
        }

    }

    /**
     * Sorted new list sharing the blocked entries, as in getMergedRecords.
     */
    public ArrayList<UCallLog> getBlockedRecords() {
        ArrayList<UCallLog> copy = new ArrayList();
        copy.addAll(this.blockedRecords);
        Collections.sort(copy, DataUtil.descComparator);
        return copy;
    }

    /**
     * Category 0, set by rebuildMerged, takes the all-calls path and any other value the blocked
     * path; within each, a matched contact widens removal to all of its numbers.
     */
    public void removeRecordByType(final UCallLog p) {
        String pNumber = p.getNumber();
        int cat = p.getCategory();
        UContact c = p.getMatchedContact();
        if (cat == 0) {
            if (c == null) {
                this.removeNumberRecords(pNumber);
            } else {
                this.removeContact(c);
            }
        } else if (c == null) {
            this.removeBlockedNumber(pNumber);
        } else {
            this.removeContactRecords(c);
        }

    }

    /**
     * Removes the number's type 3 index entries and the first matching blocked entry, rebuilds the
     * merged list from what remains, and deletes the number's type 3 data from the store.
     */
    public void removeBlockedNumber(String pNumber) {
        if (!TextUtils.isEmpty(pNumber) && !TextUtils.isEmpty(pNumber)) {
            int i = 0;
            while (i < this.records.size()) {
                UCallLog r = (UCallLog)this.records.get(i);
                if (r.getType() == 3 && r.matchesNumberOrFlag(pNumber, false)) {
                    this.records.remove(r);
                    continue;
                }

                ++i;
            }

            for(UCallLog r : this.blockedRecords) {
                if (r.matchesNumberOrFlag(pNumber, false)) {
                    this.blockedRecords.remove(r);
                    break;
                }
            }

            // Rebuilding after trimming makes the merged counts drop by the removed type 3
            // entries.
            this.rebuildMerged();
            this.remoteStore.deleteSpamCallLogsByNumber(pNumber);
        }
    }

    /**
     * The list rebuilds run first because they clear mergedRecords and blockedRecords; the group
     * steps then add the provider groups to those fresh lists. Running the group steps on their
     * own would add provider counts to whatever the lists already hold.
     */
    public void rebuildAll() {
        this.rebuildMerged();
        this.rebuildBlocked();
        this.rebuildAllGroups();
        this.rebuildBlockedGroups();
    }

    /**
     * Regroups the index into one merged entry per matching number group. The first index entry in
     * list order becomes a copy with category 0 and its own count as contactLogCount. Later
     * matches add their numberLogCount to that contactLogCount, so entries at 2 and 3 give 5 while
     * the numberLogCount stays 2.
     */
    public void rebuildMerged() {
        this.mergedRecords.clear();

        for(UCallLog r : this.records) {
            String rn = r.getNumber();
            boolean add = true;

            // Only the first matching group takes the entry; the break also prevents double
            // counting.
            for(UCallLog d : this.mergedRecords) {
                if (d.matchesNumberOrFlag(rn, true)) {
                    if (d.getMatchedContact() == null) {
                        d.setMatchedContact(this.nameResolver.findContactByPhone(rn));
                    }

                    // An existing group whose contact lookup previously found nothing is retried
                    // with each later number that matches it.
                    d.setContactLogCount(d.getContactLogCount() + r.getNumberLogCount());
                    add = false;
                    break;
                }
            }

            // Copies are stored, so changing merged entries never changes the index list.
            if (add) {
                UCallLog logCopy = new UCallLog(r);
                logCopy.setCategory(0);
                logCopy.setMatchedContact(this.nameResolver.findContactByPhone(rn));
                logCopy.setContactLogCount(logCopy.getNumberLogCount());
                this.mergedRecords.add(logCopy);
            }
        }

    }

    /**
     * Same grouping as rebuildMerged, limited to type 3 index entries and marked category 1, which
     * removeRecordByType reads to choose the blocked path.
     */
    public void rebuildBlocked() {
        this.blockedRecords.clear();

        for(UCallLog r : this.records) {
            if (r.getType() == 3) {
                String rn = r.getNumber();
                boolean add = true;

                for(UCallLog d : this.blockedRecords) {
                    if (d.matchesNumberOrFlag(rn, true)) {
                        if (d.getMatchedContact() == null) {
                            d.setMatchedContact(this.nameResolver.findContactByPhone(rn));
                        }

                        d.setContactLogCount(d.getContactLogCount() + r.getNumberLogCount());
                        add = false;
                        break;
                    }
                }

                if (add) {
                    UCallLog logCopy = new UCallLog(r);
                    logCopy.setCategory(1);
                    logCopy.setMatchedContact(this.nameResolver.findContactByPhone(rn));
                    logCopy.setContactLogCount(logCopy.getNumberLogCount());
                    this.blockedRecords.add(logCopy);
                }
            }
        }

    }
}
