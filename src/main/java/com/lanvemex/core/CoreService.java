/*
 * An Android service that funnels UI events into its own Handler. onUIEvent queues each code and
 * payload on CoreServiceHandler, which calls handleEvent on the service's creating thread.
 * handleEvent has an empty body here, so these events have no effect.
 */
package com.lanvemex.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.lanvemex.common.AppLogger;

public class CoreService extends Service implements UiListener {

    /**
     * Created during field initialization, so it binds to the Looper of the thread that
     * instantiates the service, which for Android services is the main thread.
     */
    private Handler eventHandler = new CoreServiceHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable; it runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.info("UMPService", "service onCreate");
    }

    @Override
    public void onDestroy() {
        AppLogger.info("UMPService", "umpservice onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.info("UMPService", "umpservice:" + this.toString());
        // START_STICKY asks the system to recreate the service after it is killed, calling this
        // method again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public void onUIEvent(Object fromInstance, int msgCode, Object msg) {
        eventHandler.sendMessage(eventHandler.obtainMessage(msgCode, msg));
    }

    public void handleEvent(int event, Object msg) {
    }
}
