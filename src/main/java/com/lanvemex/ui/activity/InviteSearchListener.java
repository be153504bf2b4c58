/*
 * Reacts to the invite screen's search box: each query refilters the adapter's full contact list
 * by prefix through ContactManager, then picks which overlay to show; clearing the search resets
 * the hint and hides the search overlay.
 */
package com.lanvemex.ui.activity;

import android.text.TextUtils;

import com.lanvemex.data.ContactManager;
import com.lanvemex.ui.view.AutoSearchView;

class InviteSearchListener implements AutoSearchView.AutoSearchListener {
	InviteSearchListener(InviteOrTellFriendsActvity activity) {
		this.activity = activity;
	}

	final InviteOrTellFriendsActvity activity;

	@Override
	public void onSearchCleared() {
		activity.updateSearchHint();
		activity.hideSearchOverlay();
	}

	@Override
	public void onQueryChanged(String query) {
		activity.setSearchVisible(true);
		String keyword = query.toString();
		activity.contactAdapter.filterContacts(ContactManager.getInstance().filterByPrefix(
				activity.contactAdapter.getAllContacts(), activity.indexedContacts,
				keyword), keyword);
		// An empty query while searching is checked first; otherwise any match hides the invite
		// overlay, and zero matches while searching shows the overlay.
		if (TextUtils.isEmpty(query) && activity.searching) {
			activity.hideSearchOverlay();
		} else if (activity.contactAdapter.getCount() > 0) {
			activity.hideInviteOverlay();
		} else if (activity.contactAdapter.getCount() == 0 && activity.searching) {
			activity.showOverlay();
		}
	}
}
