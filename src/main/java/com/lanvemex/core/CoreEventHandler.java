/*
 * Base for modules that handle events on their own background thread. The constructor starts a
 * HandlerThread named after the subclass and routes its messages through CoreEventMessageHandler
 * to handleCoreEvent, so events run one at a time in the order queued. postCoreEvent queues an
 * event at once and postCoreEventDelayed queues it after a delay. cancelEvent drops pending events
 * with a given code, and quit stops the thread.
 */
package com.lanvemex.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.lanvemex.common.AppLogger;

/**
 * 模块内事件处理
 */
public abstract class CoreEventHandler {

    protected HandlerThread handlerThread;

    protected Handler handler;

    protected UCore dispatcher;

    /**
     * Returned by hasQuit; this class never assigns it, so it stays false unless a subclass sets
     * it.
     */
    protected boolean quitDone;

    protected CoreEventHandler() {
        // A no-arg Handler binds to the constructing thread's Looper, so the constructor must run
        // on a thread that has one. The instance is replaced a few lines later.
        handler = new Handler();
        AppLogger.debug("CoreEventHandler", "CoreEventHandler...");

        handlerThread = new HandlerThread(this.getClass().getSimpleName());
        String name = this.getClass().getSimpleName();
        AppLogger.debug("CoreEventHandler", name);
        handlerThread.start();
        AppLogger.debug("CoreEventHandler", name + " handlerThread start...");
        handler = new CoreEventMessageHandler(this, handlerThread.getLooper(), name);
    }

    public abstract void handleCoreEvent(int msgCode, Object msg);

    public boolean hasQuit() {
        return quitDone;
    }

    /**
     * Stops the looper, so pending and later events are no longer handled.
     */
    public void quit() {
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    /**
     * Removes only queued messages with this code. An event from postCoreEventDelayed stays a
     * pending Runnable until its delay ends, so it is not removed and later sends its message
     * anyway.
     */
    public void cancelEvent(int eventCode) {
        handler.removeMessages(eventCode);
    }

    public void postCoreEvent(int eventCode, Object eventArgs) {
        AppLogger.debug("CoreEventHandler", "postCoreEvent:" + eventCode);
        if (handler != null) {
            AppLogger.debug("CoreEventHandler", "handler.sendMessage:" + eventCode);
            handler.sendMessage(handler.obtainMessage(eventCode, eventArgs));
        }
    }

    /**
     * 延迟发送事件
     */
    public void postCoreEventDelayed(int eventCode, final Object eventArgs, long delayMillis) {
        AppLogger.debug("CoreEventHandler", "postCoreEvent:" + eventCode);
        if (handler != null) {
            AppLogger.debug("CoreEventHandler", "handler.sendMessage:" + eventCode);
            // The Runnable sends the message only when the delay ends, so the event is handled
            // after whatever is already queued at that moment.
            handler.postDelayed(new DelayedCoreEvent(this, eventCode, eventArgs), delayMillis);
        }
    }

}
