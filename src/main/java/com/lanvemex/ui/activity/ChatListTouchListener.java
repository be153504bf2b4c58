/*
 * Touch handler for the chat input area. A finger going down shows the keyboard, records that it
 * was requested, scrolls to the last message, toggles the emoji panel and focuses the input.
 */
package com.lanvemex.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.lanvemex.common.CommonUtils;

class ChatListTouchListener implements OnTouchListener {

    final ChatActivity activity;

    ChatListTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motion) {
        int action = motion.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                CommonUtils.showKeyboard(activity, activity.inputEdit);
                activity.keyboardRequested = true;
                activity.messageList.setSelection(activity.chatAdapter.getCount() - 1);
                activity.toggleEmojiPanel(true);
                activity.inputEdit.requestFocus();
                break;
        }
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }
}
