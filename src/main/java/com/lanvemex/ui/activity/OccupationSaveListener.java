/*
 * On any click, calls the activity's initTitleBar and does nothing else.
 */
package com.lanvemex.ui.activity;

import android.view.View;

class OccupationSaveListener implements View.OnClickListener {
	OccupationSaveListener(OccupationActivity activity) {
		this.activity = activity;
	}

	final OccupationActivity activity;

	@Override
	public void onClick(View v) {
		activity.initTitleBar();
	}
}
