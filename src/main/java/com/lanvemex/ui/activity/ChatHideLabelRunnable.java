/*
 * Hides the play-status label two seconds after the proximity listener shows the mode-switch
 * notice.
 */
package com.lanvemex.ui.activity;

import android.view.View;

class ChatHideLabelRunnable implements Runnable {
	final ChatSpeakerModeListener parent;
	
	ChatHideLabelRunnable(ChatSpeakerModeListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.playStatusText.setVisibility(View.GONE);
	}

}
