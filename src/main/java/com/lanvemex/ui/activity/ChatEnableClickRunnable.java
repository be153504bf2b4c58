/*
 * When run, makes both leave-message views, the button and its text, clickable again.
 */
package com.lanvemex.ui.activity;

class ChatEnableClickRunnable implements Runnable {

    final ChatActivity activity;

    ChatEnableClickRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.leaveMessageButton.setClickable(true);
        activity.leaveMsgText.setClickable(true);
    }
}
