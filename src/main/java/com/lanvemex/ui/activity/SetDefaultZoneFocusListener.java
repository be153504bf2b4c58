package com.lanvemex.ui.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * Shows the clear button while the zone field has focus and a zone is set.
 * 
 */
class SetDefaultZoneFocusListener implements View.OnFocusChangeListener {

    /** The activity. */
    final SetDefaultZoneActivity activity;

    /**
     * Instantiates a new sets the default zone focus listener.
     *
     * @param activity the activity
     */
    SetDefaultZoneFocusListener(SetDefaultZoneActivity activity) {
        // Focus changes show or hide this activity's clear button.
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Depends on the zone field, not on the edit text. Focus with no zone hides the button.
        if (hasFocus && !TextUtils.isEmpty(activity.zone)) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's layout space, so the row does not shift.
            activity.clearButton.setVisibility(View.INVISIBLE);
        }
    }

}
