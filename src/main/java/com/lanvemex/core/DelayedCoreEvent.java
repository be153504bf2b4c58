/*
 * A Runnable posted by postCoreEventDelayed that, when run, sends the stored code and payload as a
 * message to the owner's handler.
 */
package com.lanvemex.core;

class DelayedCoreEvent implements Runnable {

    final CoreEventHandler owner;

    final int what;

    final Object obj;

    DelayedCoreEvent(CoreEventHandler owner, int what, Object obj) {
        super();
        this.owner = owner;
        this.what = what;
        this.obj = obj;
    }

    @Override
    public void run() {
        // The handler is read when this runs, not when the event was posted.
        owner.handler.sendMessage(owner.handler.obtainMessage(what,
                obj));
    }
}
