package com.lanvemex.common;

import android.content.Context;
import android.os.PowerManager;

import com.lanvemex.UApplication;

public class WakeLockManager
{
    private PowerManager.WakeLock callWakeLock;
    private PowerManager.WakeLock keepAliveWakeLock;
    private PowerManager powerManager;

    public WakeLockManager()
    {
        powerManager = (PowerManager) UApplication.getInstance().getSystemService(Context.POWER_SERVICE);
    }

    /**
     * 点亮屏幕的唤醒锁。
     * 
     * @param acquire 为true表示请求资源；为false表示释放资源。
     */
    @SuppressWarnings("deprecation")
    public synchronized void setCallWakeLock(boolean acquire)
    {
        // A second acquire does nothing while the lock exists. The lock is not reference-counted,
        // so one release frees it.
        if (acquire)
        {
            if (callWakeLock == null)
            {
                callWakeLock = powerManager.newWakeLock(
                        PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                        "lanveMex.callwake");
                callWakeLock.setReferenceCounted(false);
                callWakeLock.acquire();
            }
        } else
        {
            // Releases only if the lock is still held. Dropping the reference lets the next
            // acquire create a new lock.
            if (callWakeLock != null)
            {
                if (callWakeLock.isHeld())
                {
                    callWakeLock.release();
                }
                callWakeLock = null;
            }
        }
    }

    /**
     * 保持CPU运行的唤醒锁。
     * 
     * @param acquire 为true表示请求资源；为false表示释放资源。
     */
    public synchronized void setKeepAlive(boolean acquire)
    {
        if (acquire)
        {
            // This lock keeps default reference counting, but it is acquired once per created lock
            // and released once, so the count never exceeds one.
            if (keepAliveWakeLock == null)
            {
                keepAliveWakeLock = ((PowerManager) powerManager).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "lanveMex.keepAlive");
                keepAliveWakeLock.acquire();
            }
        } else
        {
            if (keepAliveWakeLock != null)
            {
                if (keepAliveWakeLock.isHeld())
                {
                    keepAliveWakeLock.release();
                }
                keepAliveWakeLock = null;
            }
        }
    }
}
