package com.lanvemex.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.lanvemex.common.CommonUtils;

/**
 * Hides the keyboard when the view is touched.
 * 
 */
class ResetPswdTouchListener implements View.OnTouchListener {

    /** The activity. */
    final ResetPswdActivity activity;

    /**
     * Instantiates a new reset pswd touch listener.
     *
     * @param activity the activity
     */
    ResetPswdTouchListener(ResetPswdActivity activity) {
        // The keyboard is hidden for the activity's currently focused view.
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getCurrentFocus may return null when nothing has focus.
        CommonUtils.hideKeyboard(activity, activity.getCurrentFocus());
        // Returning false leaves the touch unconsumed, so other handlers still receive it.
        return false;
    }

}
