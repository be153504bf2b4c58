/*
 * Message body for one call record (number, call type, network type and duration) that converts to
 * and from a JSON object with the keys number, ctype, net_type and duration. Both directions log
 * the result through AppLogger under the tag MsgBodyCalllog.
 */
package com.lanvemex.contact2;

import android.text.TextUtils;

import com.lanvemex.common.AppLogger;

import org.json.JSONObject;

public class CallLogBody extends MsgBody {
    public String number;
    public int callType;
    public int netType;
    public int duration;

    @Override
    public String toJson() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("number", number);
            jo.put("ctype", callType);
            jo.put("net_type", netType);
            jo.put("duration", duration);
            String json = jo.toString();
            AppLogger.info("MsgBodyCalllog", "calllog info:" + json);
            return json;
        } catch (Exception e) {
            AppLogger.logStackTrace(e);
            return "";
        }
    }

    @Override
    public void fromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            // Fields are assigned one key at a time. A missing or non-numeric key throws partway
            // through: with net_type missing, number and callType are already updated while
            // netType and duration keep their old values.
            try {
                JSONObject jo = new JSONObject(json);
                number = jo.getString("number");
                callType = jo.getInt("ctype");
                netType = jo.getInt("net_type");
                duration = jo.getInt("duration");
                AppLogger.info("MsgBodyCalllog", toString());
            } catch (Exception e) {
                AppLogger.logStackTrace(e);
            }
        }
    }

    /**
     * Compares callType, duration and netType only. Two bodies that differ only in number are
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CallLogBody other = (CallLogBody) obj;
        if (callType != other.callType)
            return false;
        if (duration != other.duration)
            return false;
        if (netType != other.netType)
            return false;
        return true;
    }

    /**
     * Uses the same three ints as equals, mixed with the prime 31, so equal bodies always get
     * equal hash codes.
     */
    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + callType;
        result = prime * result + duration;
        result = prime * result + netType;
        return result;
    }

    @Override
    public String toString() {
        return "MsgBodyCalllog [number=" + number + ", calllog_type=" + callType
                + ", net_type=" + netType + ", duration=" + duration + "]";
    }
}
