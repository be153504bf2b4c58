/*
 * On click, stamps the contact's last remind-add time with the current clock, dispatches UCore
 * event 223 with that contact, then shows the call activity's unconnected end view.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.core.UCore;
import com.lanvemex.contact2.UContact;

class CallOptionTimeClickListener implements View.OnClickListener {

	final CallActivity activity;
	final UContact contact;

	CallOptionTimeClickListener(CallActivity activity, UContact option) {
		this.activity = activity;
		this.contact = option;
	}

	@Override
	public void onClick(View v) {
		// The time is set before dispatch, so receivers of event 223 get the contact with the new
		// timestamp.
		contact.setLastRemindAddTime(System.currentTimeMillis());
		UCore.getInstance().dispatchEvent(223, this.contact);
		activity.showUnconnectedEnd();
	}
}
