/*
 * Hosts the contacts fragment and lays a search fragment over it on demand. openSearch adds the
 * search fragment into a container and shows that container. closeSearch removes it, hides the
 * container and restores the contacts title. Back presses close an open search first.
 */
package com.lanvemex.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.ui.fragment.FriendsFragment;
import com.lanvemex.ui.fragment.SearchFragment;

/**
 * 类标题：通讯录/手机友
 */
public class FriendsActivity extends BaseActivity {

	FriendsFragment friendsFragment;
	private boolean fromXmppContact;
	private SearchFragment searchFragment;
	private View searchContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends);
		friendsFragment = (FriendsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_friendsfragment);
		searchContainer = findViewById(R.id.fl_search_container);
		// A true "xmppContact" extra makes back leave the screen with a bottom-out animation.
		fromXmppContact = getIntent().getBooleanExtra("xmppContact", false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// An open search takes priority: back only closes it and is consumed. With the xmpp flag
		// the activity finishes, returns false and skips the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (searchFragment != null) {
				closeSearch();
				return true;
			} else if (fromXmppContact) {
				finish();
				this.overridePendingTransition(0, R.anim.activity_bottom_out);
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void openSearch(int fragmentFlag) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Overwrites the reference, so only the latest search fragment is later removed.
		searchFragment = SearchFragment.getInstance(fragmentFlag, searchEvent);
		transaction.add(R.id.fl_search_container, searchFragment);
		transaction.commit();
		searchContainer.setVisibility(View.VISIBLE);
	}

	private SearchFragment.OnSearchEvent searchEvent = new FriendsSearchEventListener(this);

	public void closeSearch() {
		// Runs even with no search open. The null check then skips the transaction, so a repeated
		// call only re-shows the title.
		friendsFragment.showTitle(true, true);
		if (searchFragment != null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(searchFragment);
			transaction.commit();
			searchFragment = null;
			searchContainer.setVisibility(View.GONE);
		}

	}

	@Override
	public void registerListener() {

	}

	@Override
	public void unregisterListener() {

	}

	@Override
	public void onEvent(Object sender, int eventId, Object data) {

	}

}
