/*
 * Relays search fragment events to a FriendsActivity: a selected item is cast to UContact and
 * passed to friendsFragment, and going back closes the search. A non-UContact item throws
 * ClassCastException.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.contact2.UContact;
import com.lanvemex.ui.fragment.SearchFragment;

class FriendsSearchEventListener implements SearchFragment.OnSearchEvent {
  final FriendsActivity activity;

  FriendsSearchEventListener(FriendsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(Object itemData) {
    activity.friendsFragment.onContactSelected((UContact)itemData);
    }

  @Override
  public void onSearchBack() {
      activity.closeSearch();
  }
}
