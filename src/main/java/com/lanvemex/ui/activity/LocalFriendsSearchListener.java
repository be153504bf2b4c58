/*
 * Drives local contact search in an AddLocalFriendsActivity. Each query refilters the contacts
 * into searchAdapter, and then the activity switches between the full list, the result list and an
 * empty view.
 */
package com.lanvemex.ui.activity;

import android.text.TextUtils;

import com.lanvemex.data.ContactManager;
import com.lanvemex.ui.view.AutoSearchView;

class LocalFriendsSearchListener implements AutoSearchView.AutoSearchListener {
  final AddLocalFriendsActivity activity;

  LocalFriendsSearchListener(AddLocalFriendsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSearchCleared() {
    activity.clearSearchState();
    activity.showAllContacts();
  }

  @Override
  public void onQueryChanged(String query) {
    String prefix = query.toString();
    // Filtering runs before a view is chosen, so the adapter counts read below reflect this query.
    activity.searchAdapter.filter(ContactManager.getInstance().filterByPrefix(activity.contactList, activity.contactMap, prefix), prefix);

    // An empty query while searching clears contactMap and returns to all contacts. No matches
    // outside search mode switches nothing.
    if (TextUtils.isEmpty(query) && activity.inSearch) {
      activity.contactMap.clear();
      activity.showAllContacts();
    } else {
      if (activity.searchAdapter.getCount() > 0) {
        activity.showResultList();
      } else if (activity.searchAdapter.getCount() == 0 && activity.inSearch) {
        activity.showEmptyResult();
      }
    }
  }
}
