package com.lanvemex.contact2;

import java.io.Serializable;

/**
 * Message payload that round-trips through a JSON string; each subclass picks its own keys.
 */
public abstract class MsgBody implements Serializable {
    public abstract String toJson();

    public abstract void fromJson(String json);

    /** the text stored as the message content */
    public String toContent() {
        return toJson();
    }
}
