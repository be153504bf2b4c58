/*
 * Filters contacts with the activity's letter index as the query changes, then chooses an overlay
 * from the query and the result count.
 */
package com.lanvemex.ui.activity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.lanvemex.data.ContactManager;
import com.lanvemex.contact2.UContact;
import com.lanvemex.ui.view.AutoSearchView;

class ChooseContactSearchListener implements AutoSearchView.AutoSearchListener {

	final ChooseContactActivity activity;

	ChooseContactSearchListener(ChooseContactActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onQueryChanged(String s) {
		String key = s.toString();

		List<UContact> result = ContactManager.getInstance().filterByPrefix(
				activity.contactAdapter.getAllItems(),
				activity.contactsByLetter, key);

		activity.contactAdapter.filter((ArrayList<UContact>) result, key);
		activity.contactAdapter.setSearchMode(false);

		// The checks run in order: an empty query while searching shows the transparent mask, and
		// any results hide it. No results while searching shows the result mask, and no results
		// outside a search changes nothing.
		if (TextUtils.isEmpty(s) && activity.searching) {
			activity.showTransparentMask();
		} else if (activity.contactAdapter.getCount() > 0) {
			activity.hideTransparentView();
		} else if (activity.contactAdapter.getCount() == 0 && activity.searching) {
			activity.showResultMask();
		}

	}

	@Override
	public void onSearchCleared() {
		activity.updateSearchHint();
		activity.showTransparentMask();
	}

}
