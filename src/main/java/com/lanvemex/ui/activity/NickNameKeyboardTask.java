/*
 * Timer task that looks up the input method service from nickEdit's context, stores it on the
 * activity and toggles the soft keyboard.
 */
package com.lanvemex.ui.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class NickNameKeyboardTask extends TimerTask {
    final SetNickNameActivity activity;

    NickNameKeyboardTask(SetNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.inputMethodManager = (InputMethodManager) activity.nickEdit.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The toggle shows a hidden keyboard, but would hide one that is already on screen.
        activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
