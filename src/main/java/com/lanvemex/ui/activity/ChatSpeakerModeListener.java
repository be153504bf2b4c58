/*
 * Switches voice playback between earpiece and speaker from proximity events. Near routes audio to
 * the earpiece in call mode and sets playbackPending. Far restores the speaker in normal mode and,
 * if near came first, shows the switch-mode label for two seconds.
 */
package com.lanvemex.ui.activity;

import android.media.AudioManager;
import android.os.Handler;
import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ProximitySensorManager;

class ChatSpeakerModeListener implements ProximitySensorManager.ProximityListener {

	final ChatActivity activity;
	
	ChatSpeakerModeListener(ChatActivity parent) {
		this.activity = parent;
	}
	@Override
	public void onNear() {
		activity.audioManager.setSpeakerphoneOn(false);
		activity.audioManager.setMode(AudioManager.MODE_IN_CALL);
		activity.playbackPending = true;
	}

	@Override
	public void onFar() {
		if (activity.playbackPending) {
			activity.playbackPending = false;
			activity.playStatusText.setVisibility(View.VISIBLE);
			activity.playStatusText.setText(activity.getString(R.string.switch_mode));
			Handler handler = new Handler();
			handler.postDelayed(new ChatHideLabelRunnable(this), 2000);
		}
		activity.audioManager.setSpeakerphoneOn(true);
		activity.audioManager.setMode(AudioManager.MODE_NORMAL);

	}

}
