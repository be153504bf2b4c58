/*
 * Hides the soft keyboard of the activity's search field when the user starts dragging the list;
 * scroll positions are ignored.
 */
package com.lanvemex.ui.activity;

import android.widget.AbsListView;

import com.lanvemex.common.CommonUtils;

class AddLocalFriendsScrollListener implements AbsListView.OnScrollListener {
	AddLocalFriendsScrollListener(AddLocalFriendsActivity activity) {
		this.activity = activity;
	}

	final AddLocalFriendsActivity activity;

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		switch (scrollState) {
		// Only a finger drag hides the keyboard; fling and idle states fall through with no
		// effect.
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			CommonUtils.hideKeyboard(activity,
					activity.searchView.getSearchEditText());
			break;
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
