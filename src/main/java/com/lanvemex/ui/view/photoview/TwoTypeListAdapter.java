package com.lanvemex.ui.view.photoview;

import android.view.ScaleGestureDetector;

/**
 * Passes each pinch step of a ScaleGestureDetector on to the gesture detector's listener as
 * onScale(factor, focusX, focusY). Invalid factors are dropped.
 */
class TwoTypeListAdapter implements ScaleGestureDetector.OnScaleGestureListener {
    final ImageGestureDetector detector;

    TwoTypeListAdapter(ImageGestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleDetector) {
        float scaleFactor = scaleDetector.getScaleFactor();
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
            return false;
        detector.listener.onScale(scaleFactor, scaleDetector.getFocusX(), scaleDetector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleDetector) {
    }
}
