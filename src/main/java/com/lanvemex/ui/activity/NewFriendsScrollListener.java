/*
 * Both scroll callbacks for the new-friends list are empty, so attaching this listener has no
 * effect on scrolling.
 */
package com.lanvemex.ui.activity;

import android.widget.AbsListView;

class NewFriendsScrollListener implements AbsListView.OnScrollListener {
	NewFriendsScrollListener(NewFriendsActivity activity) {
		this.activity = activity;
	}

	final NewFriendsActivity activity;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
