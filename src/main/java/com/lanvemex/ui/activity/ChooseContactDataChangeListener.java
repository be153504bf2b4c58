/*
 * Enables the invite button only while the contact adapter has at least one selected item, and
 * re-checks on every adapter change. A null selection disables it.
 */
package com.lanvemex.ui.activity;

import android.widget.BaseAdapter;

import com.lanvemex.ui.adapter.DataChangedListener;

class ChooseContactDataChangeListener implements DataChangedListener {

	final ChooseContactActivity activity;

	ChooseContactDataChangeListener(ChooseContactActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onDataChanged(BaseAdapter adapter) {
		if (activity.contactAdapter.getSelectedItems() != null
				&& activity.contactAdapter.getSelectedItems().size() > 0) {
			activity.inviteButton.setEnabled(true);
		} else {
			activity.inviteButton.setEnabled(false);
		}
	}

}
