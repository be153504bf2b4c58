/*
 * Receives gestures from a GestureOverlayView for its AddGestureActivity; onGesturePerformed takes
 * no action, so a performed gesture changes nothing here.
 */
package com.lanvemex.ui.activity;

import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GestureOverlayView.OnGesturePerformedListener;

class AddGestureGesturePerformedListener implements
        OnGesturePerformedListener {

    final AddGestureActivity activity;

    AddGestureGesturePerformedListener(AddGestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGesturePerformed(GestureOverlayView oView, Gesture gesture) {
    }

}
