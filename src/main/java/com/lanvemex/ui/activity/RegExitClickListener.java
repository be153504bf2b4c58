package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.UApplication;

/**
 * Click listener that exits the app and closes the activity.
 * 
 */
class RegExitClickListener implements View.OnClickListener {

    /** The activity. */
    final RegActivity activity;

    /**
     * Instantiates a new reg exit click listener.
     *
     * @param activity the activity
     */
    RegExitClickListener(RegActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // The app-wide exit runs first, then this activity closes itself.
        UApplication.getInstance().exitApp(true);
        activity.finish();
    }

}
