/*
 * Call-log entry that adds a category, number area, read state, display name and lookup state to
 * BaseCallLog. Setting the type also sets callStatus. formatDuration renders the duration in
 * seconds as hour/minute/second text using 时, 分 and 秒. New entries start read, with lookupState 1.
 */
package com.lanvemex.contact2;

import android.text.TextUtils;

public class UCallLog extends BaseCallLog {
    private int category;
    private String numberArea;
    private int readState;
    private String displayName;
    private int lookupState;

    /**
     * readState 1 is not unread, because isUnread is true only for 0.
     */
    public UCallLog() {
        category = 0;
        readState = 1;
        lookupState = 1;
    }

    /**
     * 拷贝构造.
     */
    public UCallLog(UCallLog callLog) {
        super(callLog);
        this.category = callLog.getCategory();
        // Duration is copied here because the base copy constructor skips it.
        this.duration = callLog.getDuration();
        this.numberArea = callLog.getNumberArea();
        this.readState = callLog.getReadState();
        this.displayName = callLog.getDisplayName();
        this.lookupState = callLog.getLookupState();
    }

    public String getNumberArea() {
        return numberArea;
    }

    /**
     * 该类的 type 与 callStatus 始终相等。
     */
    @Override
    public void setType(int type) {
        super.setType(type);
        this.callStatus = type;
    }

    public void setNumberArea(String numberArea) {
        this.numberArea = numberArea;
    }

    public int getCategory() {
        return category;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getReadState() {
        return this.readState;
    }


    /**
     * Plain substring test on the stored number, with no "86" handling. An empty s matches any
     * non-null number.
     */
    public boolean matchesPhone(String s) {
        return number != null && number.contains(s);
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public String formatDuration() {
        // Type 3 gives empty text whatever the duration.
        if (type == 3) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        // Trace for 3725 seconds: hour 1, remainder 125, so min 2 and second 5, giving "1时2分5秒".
        // 3600 gives "1时0分0秒" and 125 gives "2分5秒".
        int modDuration = this.duration % 3600;
        int hour, min, second;
        hour = min = second = 0;
        if (this.duration >= 3600) {
            hour = this.duration / 3600;
            if (modDuration != 0) {
                if (modDuration >= 60) {
                    min = modDuration / 60;
                    modDuration = modDuration % 60;
                    if (modDuration != 0) {
                        second = modDuration;
                    }
                } else {
                    second = modDuration;
                }
            }
        } else {
            min = this.duration / 60;
            second = this.duration % 60;
        }
        // Negative durations are clamped to zero. For -30, Java division gives min 0 and second
        // -30, which becomes 0, so the method returns "".
        hour = hour >=0 ? hour:0;
        min = min >=0 ? min:0;
        second = second >=0 ? second:0;
        // The empty branch falls through to formatting; only a duration of all zeros returns "".
        if ((second > 0) || (hour > 0) || (min > 0) ) {

        } else {
            return "";
        }

        // Hours are shown only when non-zero, and seconds always appear. 45 seconds gives "45秒".
        if (hour == 0 && min != 0) {
            sb.append(min).append("分")
                    .append(second).append("秒");
        } else if (hour == 0 && min == 0){
            sb.append(second).append("秒");
        } else{
            sb.append(hour).append("时")
                    .append(min).append("分")
                    .append(second).append("秒");
        }

        return sb.toString();
    }

    public void setLookupState(int state) {
        this.lookupState = state;
    }


    /**
     * 通话记录是否为未读状态.
     */
    public boolean isUnread() {
        return readState == 0;
    }


    public String getDisplayName() {
        return displayName;
    }

    public boolean hasDisplayName() {
        return !TextUtils.isEmpty(displayName);
    }

    public int getLookupState() {
        return lookupState;
    }

    @Override
    public String toString() {
        return "UCallLog [strNumberArea=" + numberArea + ", nDuration="
                + duration + ", strNumber=" + number + ", nType=" + type
                + ", lTime=" + time + ", nNumberLogCount=" + numberLogCount
                + ", nContactLogCount=" + contactLogCount + "]";
    }
}
