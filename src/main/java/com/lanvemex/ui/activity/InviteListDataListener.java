/*
 * Keeps the invite button in step with the adapter's selection: on every data change the button is
 * enabled only when at least one contact is selected, and the send button text is refreshed.
 */
package com.lanvemex.ui.activity;

import android.widget.BaseAdapter;

import com.lanvemex.ui.adapter.DataChangedListener;

class InviteListDataListener implements DataChangedListener {
	InviteListDataListener(InviteOrTellFriendsActvity activity) {
		this.activity = activity;
	}

	final InviteOrTellFriendsActvity activity;

	@Override
	public void onDataChanged(BaseAdapter adapter) {
		if (activity.contactAdapter.getSelectedContacts() != null
				&& activity.contactAdapter.getSelectedContacts().size() > 0) {
			activity.inviteButton.setEnabled(true);
		} else {
			activity.inviteButton.setEnabled(false);
		}
		activity.updateSendButtonText();
	}
}
