/*
 * Request callback tied to one UContact. On success it marks the contact as updated, then notifies
 * UCore listeners with event code 217 and the contact.
 */
package com.lanvemex.contact2;

import com.lanvemex.core.UCore;
import com.lanvemex.http.CallbackListener;

import java.util.Map;

class ResultCallback extends CallbackListener {
    final UContact owner;

    ResultCallback(UContact owner) {
        this.owner = owner;
    }

    public void onResult(Map<String, String> result) {
        owner.setUpdate(true);
        UCore.getInstance().notifyListeners(217, owner);
    }

    @Override
    public void onSuccess(Object result) {
        // The cast checks only that the result is a Map, and onResult never reads the map.
        onResult((Map<String, String>) result);
    }

}
