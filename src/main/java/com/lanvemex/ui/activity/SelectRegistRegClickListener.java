package com.lanvemex.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens RegActivity in regist mode.
 * 
 */
class SelectRegistRegClickListener implements View.OnClickListener {

    /** The activity. */
    final SelectRegistActivity activity;

    /**
     * Instantiates a new select regist reg click listener.
     *
     * @param activity the activity
     */
    SelectRegistRegClickListener(SelectRegistActivity activity) {
        // RegActivity is opened from this activity.
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        Intent phoneRegistIntent = new Intent(activity, RegActivity.class);
        // The regist extra is set to true. This activity is not finished, so back returns here.
        phoneRegistIntent.putExtra("regist", true);
        activity.startActivity(phoneRegistIntent);
    }

}
