package com.lanvemex.ui.activity;

import android.view.View;

/**
 * Click listener of SelectRegistActivity.
 * 
 */
class SelectRegistClickListener implements View.OnClickListener {

    /** The activity. */
    final SelectRegistActivity activity;

    /**
     * Instantiates a new select regist click listener.
     *
     * @param activity the activity
     */
    SelectRegistClickListener(SelectRegistActivity activity) {
        // Clicks act on this activity's title bar.
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // A click only re-runs title bar setup.
        activity.initTitleBar();
    }

}
