package com.lanvemex.ui.activity;

import android.view.View;

/**
 * Click listener that cancels the countdown and handles back.
 * 
 */
class RegRefreshClickListener implements View.OnClickListener {

    /** The activity. */
    final RegActivity activity;

    /**
     * Instantiates a new reg refresh click listener.
     *
     * @param activity the activity
     */
    RegRefreshClickListener(RegActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // The countdown is cancelled before going back so it does not keep running.
        activity.cancelCountdown();
        activity.handleBack();
    }

}
