/*
 * Finishes the owning activity on any click of the view it is set on.
 */
package com.lanvemex.ui.activity;

import android.view.View;

class KickedAlertCloseListener implements View.OnClickListener {
	KickedAlertCloseListener(KickedAlertActivity activity) {
		this.activity = activity;
	}

	final KickedAlertActivity activity;

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
