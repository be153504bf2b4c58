package com.lanvemex.ui.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * Shows the phone clear icon while the field has focus and a number is set.
 * 
 */
class RegPhoneFocusListener implements View.OnFocusChangeListener {

    /** The activity. */
    final RegActivity activity;

    /**
     * Instantiates a new reg phone focus listener.
     *
     * @param activity the activity
     */
    RegPhoneFocusListener(RegActivity activity) {
        // Kept so the listener can read the last sent number and toggle the clear icon on that
        // activity.
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Depends on lastSentNumber, not on the field's current text. Focus with no sent number
        // hides the icon.
        if (hasFocus && !TextUtils.isEmpty(activity.lastSentNumber)) {
            activity.pwPhoneClearIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's layout space, so the row does not shift when focus
            // changes.
            activity.pwPhoneClearIcon.setVisibility(View.INVISIBLE);
        }
    }

}
