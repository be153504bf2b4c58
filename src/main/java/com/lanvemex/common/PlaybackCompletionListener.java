/*
 * When playback finishes, restores the audio mode saved before playback, turns the speakerphone
 * off and releases the stored player. A null audio manager or player skips its step, and a
 * released player must not be reused.
 */
package com.lanvemex.common;

import android.media.AudioManager;
import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioManager audioManager;
	final int previousMode;
	final MediaPlayer player;
	
	PlaybackCompletionListener(AudioManager audioManager, int previousMode, MediaPlayer player){
		this.audioManager = audioManager;
		this.previousMode = previousMode;
		this.player = player;
	}
	
	public void onCompletion(MediaPlayer mp) {
		if (audioManager != null) {
			audioManager.setMode(previousMode);
			audioManager.setSpeakerphoneOn(false);
		}

		if (player != null) {
			player.release();
		}
	}
}
