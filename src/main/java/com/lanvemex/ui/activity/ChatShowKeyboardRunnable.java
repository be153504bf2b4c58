/*
 * Brings up typing in the chat. It focuses the input, hides the emoji panel and restores the
 * input's layout weight, then shows the keyboard and records that it was requested.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.common.CommonUtils;

class ChatShowKeyboardRunnable implements Runnable {

    final ChatActivity activity;

    ChatShowKeyboardRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.inputEdit.requestFocus();
        activity.emojiLayout.setVisibility(View.GONE);
        activity.restoreInputWeight();
        CommonUtils.showKeyboard(activity, activity.inputEdit);
        activity.keyboardRequested = true;
    }
}
