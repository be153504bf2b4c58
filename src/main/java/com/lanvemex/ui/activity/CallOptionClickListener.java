/*
 * On click, dispatches UCore event 222 with the contact captured at construction, then switches
 * the call activity to its unconnected end view.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.core.UCore;
import com.lanvemex.contact2.UContact;

class CallOptionClickListener implements View.OnClickListener {

	final CallActivity activity;
	final UContact contact;

	CallOptionClickListener(CallActivity activity, UContact option) {
		this.activity = activity;
		this.contact = option;
	}

	@Override
	public void onClick(View v) {
		UCore.getInstance().dispatchEvent(222, this.contact);
		activity.showUnconnectedEnd();
	}
}
