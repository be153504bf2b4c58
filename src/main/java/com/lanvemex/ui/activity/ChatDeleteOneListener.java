/*
 * Confirm handler that deletes the activity's currentMsg, reaching the activity through the
 * ChatItemClickListener that created it.
 */
package com.lanvemex.ui.activity;

import android.view.View;

class ChatDeleteOneListener implements View.OnClickListener {
	final ChatItemClickListener parent;
		
	ChatDeleteOneListener(ChatItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.activity.deleteMessage(
				parent.activity.currentMsg, true);
	}
}
