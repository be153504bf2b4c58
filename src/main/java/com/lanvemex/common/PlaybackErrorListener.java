/*
 * On a playback error, applies the same cleanup as the completion listener: it restores the saved
 * audio mode, turns the speakerphone off and releases the stored player. Returning false marks the
 * error as unhandled, so MediaPlayer then also calls its completion listener.
 */
package com.lanvemex.common;

import android.media.AudioManager;
import android.media.MediaPlayer;

final class PlaybackErrorListener implements MediaPlayer.OnErrorListener{
	final AudioManager audioManager;
	final int previousMode;
	final MediaPlayer player;
	
	PlaybackErrorListener(AudioManager audioManager, int previousMode, MediaPlayer player){
		this.audioManager = audioManager;
		this.previousMode = previousMode;
		this.player = player;
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (audioManager != null) {
			audioManager.setMode(previousMode);
			audioManager.setSpeakerphoneOn(false);
		}

		if (player != null) {
			player.release();
		}
		return false;
	}
}
