/*
 * Pairs an integer type with a map from string keys to Channel objects; plain accessors, no
 * checks, so the map stays null until set.
 */
package com.lanvemex.http.result;

import com.lanvemex.contact2.Channel;

import java.util.Map;

public class ActivityItem {

    private int type;
    private Map<String, Channel> shareMsgs;

    public Map<String, Channel> getShareMsgs() {
        return shareMsgs;
    }

    public int getType() {
        return type;
    }

    public void setShareMsgs( Map<String, Channel> shareMsgs ) {
        this.shareMsgs = shareMsgs;
    }

    public void setType( int type ) {
        this.type = type;
    }

}
