/*
 * Copies the MediaPlayer's position into the playing voice message's progress and refreshes the
 * list.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.common.AppLogger;

class ChatPlaybackProgressRunnable implements Runnable {

    final ChatActivity activity;

    ChatPlaybackProgressRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppLogger.debug("ChatActivity",
                "current position:" + activity.mediaPlayer.getCurrentPosition());
        activity.currentVoice.setProgress(activity.mediaPlayer.getCurrentPosition());
        activity.chatAdapter.notifyDataSetChanged();
        // Reposting itself after 300 ms makes this a polling loop that runs until it is removed
        // from the handler; mediaPlayer must stay non-null meanwhile.
        activity.getHandler().postDelayed(activity.playbackProgressRunnable, 300);
    }
}
