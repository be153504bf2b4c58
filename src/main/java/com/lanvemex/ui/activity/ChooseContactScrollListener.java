/*
 * Hides the search box keyboard as soon as the user starts dragging the contact list. The other
 * scroll states and the per-frame scroll callbacks are ignored.
 */
package com.lanvemex.ui.activity;

import android.widget.AbsListView;

import com.lanvemex.common.CommonUtils;

class ChooseContactScrollListener implements AbsListView.OnScrollListener {

	final ChooseContactActivity activity;

	ChooseContactScrollListener(ChooseContactActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			CommonUtils.hideKeyboard(activity, activity.searchView.getSearchEditText());
			break;
		}
	}

}
