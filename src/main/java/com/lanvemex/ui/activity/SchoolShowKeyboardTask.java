package com.lanvemex.ui.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Timer task that toggles the soft keyboard for the school input.
 * 
 */
class SchoolShowKeyboardTask extends TimerTask {

    /** The activity. */
    final SchoolActivity activity;

    /**
     * Instantiates a new school show keyboard task.
     *
     * @param activity the activity
     */
    SchoolShowKeyboardTask(SchoolActivity activity) {
        // The input field and the keyboard manager belong to this activity.
        this.activity = activity;
    }

    @Override
    public void run() {
        // The manager is fetched again on each run and stored on the activity.
        activity.inputMethodManager = (InputMethodManager) activity.editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // This toggles rather than forces. If the keyboard is already shown, it is hidden.
        activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
