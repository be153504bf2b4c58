/*
 * Hides the play-status label; it is posted two seconds after the item-click menu switches
 * playback to the earpiece.
 */
package com.lanvemex.ui.activity;

import android.view.View;

class ChatHideLabelDelayTask implements Runnable {
	final ChatItemClickListener parent;
		
	ChatHideLabelDelayTask(ChatItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.playStatusText.setVisibility(View.GONE);
	}

}
