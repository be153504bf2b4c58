/*
 * Records a tapped occupation: the adapter marks that row, its name and id are copied to the
 * activity, and the title bar is rebuilt.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class OccupationItemClickListener implements AdapterView.OnItemClickListener {
	OccupationItemClickListener(OccupationActivity activity) {
		this.activity = activity;
	}

	final OccupationActivity activity;

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position,
			long id) {
		// Taps before the list loads, or past its end, are ignored.
		if (activity.occupations != null
				&& position < activity.occupations.size()) {
			activity.occupationAdapter.setSelectedIndex(position);
			activity.occupationContent = activity.occupations.get(position)
					.getName();
			activity.occupationId = activity.occupations.get(position).getId();
			activity.initTitleBar();
		}
	}
}
