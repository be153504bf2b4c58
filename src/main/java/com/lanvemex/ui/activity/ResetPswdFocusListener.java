package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.EditText;

/**
 * Focus listener of ResetPswdActivity.
 * 
 */
class ResetPswdFocusListener implements View.OnFocusChangeListener {

    /** The activity. */
    final ResetPswdActivity activity;

    /**
     * Instantiates a new reset pswd focus listener.
     *
     * @param activity the activity
     */
    ResetPswdFocusListener(ResetPswdActivity activity) {
        // Held for focus events of ResetPswdActivity's views.
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only EditText views pass this check. Other views are ignored.
        if (v instanceof EditText) {
            @SuppressWarnings("unused")
			EditText inputEdit = (EditText) v;
        }
    }

}
