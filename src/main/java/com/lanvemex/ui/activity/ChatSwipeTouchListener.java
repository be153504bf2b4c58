/*
 * Touch handler for the chat list that tells taps from upward swipes. A down event resets the
 * scrolled flag, and move events detect swipes. On release, a tap hides the keyboard, while a
 * swipe shows it unless the emoji panel is visible or recording is on.
 */
package com.lanvemex.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.lanvemex.common.CommonUtils;

class ChatSwipeTouchListener implements OnTouchListener {

    final ChatActivity activity;

    ChatSwipeTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motion) {
        int action = motion.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activity.lastTouchY = motion.getY();
                activity.toggleEmojiPanel(false);
                activity.scrolled = false;
                break;
            case MotionEvent.ACTION_UP:
                if (!activity.scrolled) {
                    CommonUtils.hideKeyboard(activity, activity.getCurrentFocus());
                    activity.keyboardRequested = false;
                } else if (activity.emojiLayout.getVisibility() != View.VISIBLE && !activity.recording) {
                    activity.inputEdit.requestFocus();
                    CommonUtils.showKeyboard(activity, activity.inputEdit);
                    activity.keyboardRequested = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // an upward swipe while the list is scrolled to its end
                int lastVisible = activity.messageList.getLastVisiblePosition();
                if (lastVisible == activity.chatAdapter.getCount()) {
                    if (motion.getY() - activity.lastTouchY < -50) {
                        activity.scrolled = true;
                    }
                }
                break;
        }
        // Storing Y after every event makes the move check compare consecutive events, not the
        // whole gesture. A previous Y of 400 and a current Y of 340 give -60, which sets scrolled,
        // while slow moves of 30 px each never do.
        activity.lastTouchY = motion.getY();
        return false;
    }

}
