/*
 * Calls the activity's stopVoice when the MediaPlayer reaches the end of the current clip; the
 * back button makes the same call during service-account playback.
 */
package com.lanvemex.ui.activity;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class ChatPlaybackCompletionListener implements OnCompletionListener {

    final ChatActivity activity;

    ChatPlaybackCompletionListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        activity.stopVoice();
    }

}
