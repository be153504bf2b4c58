/*
 * Opens contact details for a tapped row of the new-friends list, taking the message at that
 * position from the list's FriendListAdapter and passing it to ContactInfoActivity.launch.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanvemex.contact2.ConversationMessage;
import com.lanvemex.ui.adapter.FriendListAdapter;

class NewFriendsItemClickListener implements AdapterView.OnItemClickListener {
	NewFriendsItemClickListener(NewFriendsActivity activity) {
		this.activity = activity;
	}

	final NewFriendsActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FriendListAdapter adapter = (FriendListAdapter) activity.friendListView
				.getAdapter();
		// Nothing happens while the list has no adapter set.
		if (adapter != null) {
			ConversationMessage message = adapter.getItemAt(position);
			ContactInfoActivity.launch(activity, message);
		}
	}
}
