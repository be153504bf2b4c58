/*
 * Hides the blackView overlay whenever a touch-down reaches the call screen.
 */
package com.lanvemex.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class CallTouchListener implements View.OnTouchListener {
    final CallActivity activity;

    CallTouchListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.blackView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Returning false leaves the touch unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
