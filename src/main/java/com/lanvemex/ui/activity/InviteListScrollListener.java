/*
 * Hides the soft keyboard of the invite screen's search view once the user begins dragging the
 * contact list; fling, idle and scroll position changes have no effect at all.
 */
package com.lanvemex.ui.activity;

import android.widget.AbsListView;

import com.lanvemex.common.CommonUtils;

class InviteListScrollListener implements AbsListView.OnScrollListener {
	InviteListScrollListener(InviteOrTellFriendsActvity activity) {
		this.activity = activity;
	}

	final InviteOrTellFriendsActvity activity;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			CommonUtils.hideKeyboard(activity,
					activity.autoSearchView.getSearchEditText());
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
