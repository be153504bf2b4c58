/*
 * Finishes the occupation activity on any click of the view it is set on.
 */
package com.lanvemex.ui.activity;

import android.view.View;

class OccupationCloseListener implements View.OnClickListener {
	OccupationCloseListener(OccupationActivity activity) {
		this.activity = activity;
	}

	final OccupationActivity activity;

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
