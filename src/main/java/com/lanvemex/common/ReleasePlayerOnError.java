/*
 * Releases the stored player on error and returns false, so MediaPlayer treats the error as
 * unhandled and then calls its completion listener.
 */
package com.lanvemex.common;

import android.media.MediaPlayer;

final class ReleasePlayerOnError implements MediaPlayer.OnErrorListener {

	final MediaPlayer player;
	
	ReleasePlayerOnError(MediaPlayer player){
		this.player = player;
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (player != null) {
			player.release();
		}
		return false;
	}
}
