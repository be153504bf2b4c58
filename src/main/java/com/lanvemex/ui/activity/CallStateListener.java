/*
 * Turns proximity sensor changes into call-screen state for CallActivity. Near releases the call
 * wake lock and covers the screen with the black view. Far disables the keyguard, takes the wake
 * lock again and hides that view.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.common.ProximitySensorManager;

class CallStateListener implements ProximitySensorManager.ProximityListener {
    
    final CallActivity activity;
    
    CallStateListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNear() {
        
        activity.ringHelper.setCallWakeLock(false);
        // The black view is shown only while the screen is still on.
        if (activity.powerManager.isScreenOn()) {
            activity.blackView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFar() {
        
        activity.disableKeyguard();
        activity.ringHelper.setCallWakeLock(true);
        if (activity.blackView.getVisibility() == View.VISIBLE) {
            activity.blackView.setVisibility(View.GONE);
        }
    }
}
