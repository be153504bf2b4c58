/*
 * Releases the stored player, not the one passed to the callback, when playback finishes; a null
 * player is ignored.
 */
package com.lanvemex.common;

import android.media.MediaPlayer;

final class ReleasePlayerOnCompletion implements MediaPlayer.OnCompletionListener {
	
	final MediaPlayer player;
	
	ReleasePlayerOnCompletion(MediaPlayer player){
		this.player = player;
	}
	
	public void onCompletion(MediaPlayer mp) {
		if (player != null) {
			player.release();
		}
	}
}
