/*
 * A Handler that passes each non-null message's code and payload to its CoreService's handleEvent,
 * on the handler's looper thread.
 */
package com.lanvemex.core;

import android.os.Handler;
import android.os.Message;

class CoreServiceHandler extends Handler {

    final CoreService service;

    CoreServiceHandler(CoreService coreService) {
        service = coreService;
    }

    @Override
    public void handleMessage(Message message) {
        if (message != null) {
            service.handleEvent(message.what, message.obj);
        }
    }
}
