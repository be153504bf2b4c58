package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;

/**
 * Click listener for the search views of AddLocalFriendsActivity.
 * 
 */
class AddLocalFriendsClickListener2 implements View.OnClickListener {

    /** The activity. */
    final AddLocalFriendsActivity activity;

    /**
     * Instantiates a new adds the local friends click listener2.
     *
     * @param activity the activity
     */
    AddLocalFriendsClickListener2(AddLocalFriendsActivity activity) {
        this.activity = activity;

    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()) {
        case R.id.iv_search_back:
            activity.hideSearch();
            break;
        // Tapping this overlay closes the search the same way the back arrow does.
        case R.id.include_invite_friends_trans:
            activity.hideSearch();
            break;
        case R.id.autoSearchView_search:
            // This view starts a search instead of closing it.
            activity.search();
            break;
        }
    }

}
