package com.lanvemex.ui.activity;

import android.view.View;

/**
 * Switches to regist mode once the not-registered alert is confirmed.
 * 
 */
class RegNotRegisteredClickListener implements View.OnClickListener {

    /** The parent. */
    final RegCheckPhoneCallback parent;

    /**
     * Instantiates a new reg not registered click listener.
     *
     * @param parent the parent
     */
    RegNotRegisteredClickListener(RegCheckPhoneCallback parent) {
        // The activity is reached through the owning callback.
        this.parent = parent;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Runs only when the not-registered alert is confirmed.
        parent.activity.showRegistMode();
    }

}
