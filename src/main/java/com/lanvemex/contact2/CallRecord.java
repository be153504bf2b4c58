/*
 * Plain record of one call: id, name, number and a time value. Two display helpers pass that
 * single time value to DateUtils.
 */
package com.lanvemex.contact2;

import com.lanvemex.common.DateUtils;

/**
 * 通话记录
 */
public class CallRecord {

    private String id;
    private String name;
    private String number;
    private long time;

    public String getId() {
        return id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }


    public long getTime() {
        return time;
    }

    /**
     * No separate duration field exists. The time field is formatted by DateUtils.formatTime with
     * ":" as the separator.
     */
    public String getDurationText() {
        return DateUtils.formatTime(time, ":");
    }

    public String getTimeText() {
        return DateUtils.formatFriendlyDate(time);
    }
}
