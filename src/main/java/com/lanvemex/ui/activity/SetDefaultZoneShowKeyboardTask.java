package com.lanvemex.ui.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Timer task that toggles the soft keyboard for the zone input.
 * 
 */
class SetDefaultZoneShowKeyboardTask extends TimerTask {

    /** The activity. */
    final SetDefaultZoneActivity activity;

    /**
     * Instantiates a new sets the default zone show keyboard task.
     *
     * @param activity the activity
     */
    SetDefaultZoneShowKeyboardTask(SetDefaultZoneActivity activity) {
        // The zone input and the keyboard manager belong to this activity.
        this.activity = activity;
    }

    @Override
    public void run() {
        // The manager is fetched again on each run and stored on the activity.
        activity.inputMethodManager = (InputMethodManager) activity.zoneEdit.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // This toggles rather than forces. If the keyboard is already shown, it is hidden.
        activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
