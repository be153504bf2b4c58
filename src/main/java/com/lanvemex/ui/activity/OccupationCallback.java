/*
 * Fills the occupation picker from the server reply: a valid list is stored on the activity, and
 * when non-empty it is wrapped in a new OccupationAdapter set on the list view, with the saved
 * occupation's row selected.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.OccupationResult;
import com.lanvemex.ui.adapter.OccupationAdapter;

class OccupationCallback extends CallbackListener {
	OccupationCallback(OccupationActivity activity) {
		super();
		this.activity = activity;
	}

	final OccupationActivity activity;

	public void handleOccupationResult(OccupationResult result) {
		if (result != null && result.isValid()) {
			// The list is stored even when empty, but the adapter is replaced only when it has
			// entries.
			activity.occupations = result.getData();
			if (activity.occupations != null && activity.occupations.size() > 0) {
				activity.occupationAdapter = new OccupationAdapter(activity,
						activity.occupations);
				activity.occupationListView.setAdapter(activity.occupationAdapter);
				// Names are compared exactly with the saved occupation; if several match, the last
				// one stays selected.
				for (int i = 0; i < activity.occupations.size(); i++) {
					if (activity.occupations.get(i).getName()
							.equals(PreferencesUtil.getOccupation())) {
						activity.occupationAdapter.setSelectedIndex(i);
					}
				}
			}
		}
	}

	@Override
	public void onSuccess(Object response) {
		handleOccupationResult((OccupationResult) response);
	}
}
