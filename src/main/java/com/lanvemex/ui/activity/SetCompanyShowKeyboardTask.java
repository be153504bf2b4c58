package com.lanvemex.ui.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Timer task that toggles the soft keyboard for the company input.
 * 
 */
class SetCompanyShowKeyboardTask extends TimerTask {

    /** The activity. */
    final SetCompanyActivity activity;

    /**
     * Instantiates a new sets the company show keyboard task.
     *
     * @param activity the activity
     */
    SetCompanyShowKeyboardTask(SetCompanyActivity activity) {
        // The input field and the keyboard manager belong to this activity.
        this.activity = activity;
    }

    @Override
    public void run() {
        // The manager is fetched again on each run and stored on the activity.
        activity.inputMethodManager = (InputMethodManager) activity.companyEdit.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // This toggles rather than forces. If the keyboard is already shown, it is hidden.
        activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
