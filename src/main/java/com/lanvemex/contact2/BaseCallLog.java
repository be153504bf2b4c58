/*
 * Base model for one call-log entry: number, contact name, matched contact, status, type, time,
 * duration and two per-entry counters. setNumber normalizes numbers through CommonUtils before
 * they are stored. The comparison helpers treat a leading "86" on either side as the same number.
 * The getters hand the time to different DateUtils formatters for display. The copy constructor
 * copies field values, so the copy and the source share the same UContact reference.
 */
package com.lanvemex.contact2;

import android.text.TextUtils;

import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.DateUtils;

import java.io.Serializable;

/**
 * 通话记录基类
 */

public class BaseCallLog implements Serializable {

    /**
     * getContact and getMatchedContact both read this one field, and setContact and
     * setMatchedContact both write it.
     */
    protected UContact matchedContact;
    protected String contactName;
    /**
     * Starts as "" rather than null, so isSameNumber on a fresh object returns false instead of
     * comparing against null.
     */
    protected String number = "";
    protected int callStatus;
    protected int type;
    protected long time;
    protected int duration;
    /**
     * Both counters start at 1 for an entry built with the no-arg constructor; the copy
     * constructor takes them from the source.
     */
    protected int numberLogCount = 1;
    protected int contactLogCount = 1;
    protected String logId;

    public BaseCallLog() {
    }

    /**
     * Copies every field except duration; UCallLog's copy constructor sets duration itself. number
     * is taken as already stored, so setNumber's normalization is not run again.
     */
    public BaseCallLog(BaseCallLog call) {
        this.contactName = call.getContactName();
        this.number = call.getNumber();
        this.type = call.getType();
        this.callStatus = call.getCallStatus();
        this.numberLogCount = call.getNumberLogCount();
        this.matchedContact = call.getMatchedContact();
        this.contactLogCount = call.getContactLogCount();
        this.time = call.getTime();
        this.logId = call.getLogId();
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    /** the same as getMatchedContact */
    public UContact getContact() {
        return matchedContact;
    }

    public void setContact(UContact contact) {
        this.matchedContact = contact;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setMatchedContact(UContact matchedContact) {
        this.matchedContact = matchedContact;
    }

    /**
     * First tries this entry's number against the given number. Failing that, it asks the given
     * contact whether it owns this entry's number, so the two fallbacks run in opposite
     * directions. A null contact with a different number gives false.
     */
    public boolean matchesNumberOrContact(String number, UContact contact) {
        if (isSameNumber(number)) {
            return true;
        }
        if (contact != null) {
            return contact.matchesNumber(this.number);
        }
        return false;
    }

    /**
     * flag switches on the fallback: this entry's own matched contact is asked whether it owns the
     * given number. With flag false, only the number comparison counts.
     */
    public boolean matchesNumberOrFlag(String number, boolean flag) {
        return isSameNumber(number) || (flag && matchedContact != null && matchedContact.matchesNumber(number));
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    /**
     * Storing the normalized form means later isSameNumber and matchesPhone calls compare
     * normalized text.
     */
    public void setNumber(String value) {
        this.number = CommonUtils.normalizePhoneNumber(value);
    }

    public void setNumberLogCount(int numberLogCount) {
        this.numberLogCount = numberLogCount;
    }

    /**
     * Two blank names never count as a match, even though TextUtils.equals would treat two nulls
     * as equal.
     */
    public boolean isContactName(String contactName) {
        return !TextUtils.isEmpty(this.contactName) && !TextUtils.isEmpty(contactName) &&
                TextUtils.equals(this.contactName, contactName);
    }

    public void setContactLogCount(int contactLogCount) {
        this.contactLogCount = contactLogCount;
    }

    /**
     * An empty or null value on either side gives false before any comparison is made.
     */
    public boolean isSameNumber(String number) {
        if (TextUtils.isEmpty(this.number) || TextUtils.isEmpty(number)) {
            return false;
        }
        // The prefix is tried once on each side. For example, stored "8613800000000" matches
        // "13800000000" through the second check, and stored "13800000000" matches "8613800000000"
        // through the third. "868613800000000" does not match "13800000000".
        return TextUtils.equals(this.number, number) ||
                TextUtils.equals(this.number, "86" + number) ||
                TextUtils.equals("86" + this.number, number);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getContactName() {
        return contactName;
    }

    public String getNumber() {
        return number;
    }

    /**
     * 号码，不带86前缀
     */
    public String getNumberWithoutPrefix() {
        String result = null;
        // Returns null when the number is not all digits as judged by CommonUtils.isDigits, for
        // example a number with a "+" or a blank number.
        if (CommonUtils.isDigits(number)) {
            result = number;
            // Strips the prefix only at total length 13. "8613812345678" becomes "13812345678",
            // while "86123" is returned unchanged.
            if (result.startsWith("86") && result.length() == 13) {
                result = result.substring(2);
            }
        }
        return result;
    }

    public int getType() {
        return type;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public UContact getMatchedContact() {
        return matchedContact;
    }

    public int getNumberLogCount() {
        return numberLogCount;
    }

    public int getContactLogCount() {
        return contactLogCount;
    }

    public long getTime() {
        return time;
    }

    /**
     * getTimeText, getDateText and getDetailTimeText all format the same time field, through three
     * different DateUtils methods.
     */
    public String getTimeText() {
        return DateUtils.formatFriendlyDateTime(time);
    }

    public int getDuration() {
        return duration;
    }

    /**
     * 时间文本.
     */
    public String getDateText() {
        return DateUtils.formatFriendlyTime(time);
    }


    public String getDetailTimeText() {
        return DateUtils.formatRelativeDay(time);
    }

}
