/*
 * Forwards items picked in the search fragment to whichever fragment the main activity is showing,
 * and hides the search on back.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.UContact;
import com.lanvemex.ui.fragment.ContactFragment;
import com.lanvemex.ui.fragment.SearchFragment;
import com.lanvemex.ui.fragment.SessionFragment;

class MainSearchListener implements SearchFragment.OnSearchEvent {
	MainSearchListener(MainActivity activity) {
		this.activity = activity;
	}

	final MainActivity activity;

	@Override
	public void onItemSelected(Object entity) {
		if (entity != null) {
			// The entity's type must match the current fragment: a session fragment receives it as
			// a ChatMessage, a contact fragment as a UContact; other fragments and null entities
			// are ignored.
			if (activity.currentFragment instanceof SessionFragment) {
				((SessionFragment) activity.currentFragment)
						.onMsgSelected((ChatMessage) entity);
			} else if (activity.currentFragment instanceof ContactFragment) {
				((ContactFragment) activity.currentFragment)
						.onContactSelected((UContact) entity);
			}
		}
	}

	@Override
	public void onSearchBack() {
		activity.hideSearch();
	}
}
