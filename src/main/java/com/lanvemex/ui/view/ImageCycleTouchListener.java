/*
 * Pauses the image cycle while a finger is on the view and restarts it when the finger lifts.
 * Returning false leaves the touch to the view's own handling.
 */
package com.lanvemex.ui.view;

import android.view.MotionEvent;
import android.view.View;

class ImageCycleTouchListener implements View.OnTouchListener {
    final ImageCycleView imageCycleView;
    
    ImageCycleTouchListener(ImageCycleView imageCycleView) {
        this.imageCycleView = imageCycleView;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            this.imageCycleView.startImageCycle();
            break;
        default:
            // Every action other than ACTION_UP, including down, move and cancel, stops the cycle.
            this.imageCycleView.stopImageCycle();
            break;
        }
        return false;
    }
}
