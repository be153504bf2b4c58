/*
 * Runs each message on the looper it was given, passing the message's code and payload to the
 * owner's handleCoreEvent.
 */
package com.lanvemex.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lanvemex.common.AppLogger;

class CoreEventMessageHandler extends Handler {

    final CoreEventHandler owner;
    final String eventName;

    CoreEventMessageHandler(CoreEventHandler coreEventHandler, Looper looper, String string) {
        super(looper);
        owner = coreEventHandler;
        eventName = string;
    }

    @Override
    public void handleMessage(Message msg) {
        // Exceptions are caught and logged with the handler's name and the message code, so a
        // failing event does not end the looper thread and later events still run.
        try {
            owner.handleCoreEvent(msg.what, msg.obj);
        } catch (Exception e) {
            if (e != null) {
                AppLogger.writeLogFile("className:" + eventName + ",msg.what:" + msg.what + " exception:" + e.getMessage());
                Log.e(e.getMessage(), eventName + " handler msg.what : " + msg.what + " ====" + e.toString());
            } else {
                AppLogger.writeLogFile("className:" + eventName + ",msg.what:" + msg.what + " exception:null");
                Log.e("CoreEventHandler", eventName + " handler msg.what : " + msg.what + " ==== occur exception");
            }
        }
    }
}
