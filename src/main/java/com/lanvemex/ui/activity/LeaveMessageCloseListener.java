/*
 * Finishes the owning activity on any click of the view it is set on.
 */
package com.lanvemex.ui.activity;

import android.view.View;

class LeaveMessageCloseListener implements View.OnClickListener {
	LeaveMessageCloseListener(LeaveMessageActivity activity) {
		this.activity = activity;
	}

	final LeaveMessageActivity activity;

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
