/*
 * When run, hides the volume alert text by setting it GONE, so it takes no layout space.
 */
package com.lanvemex.ui.activity;

import android.view.View;

class ChatHideViewRunnable implements Runnable {

    final ChatActivity activity;

    ChatHideViewRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.volumeAlertText.setVisibility(View.GONE);
    }
}
