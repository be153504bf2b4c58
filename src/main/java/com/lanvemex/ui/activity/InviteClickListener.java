/*
 * Routes clicks on the invite screen to the activity by view id: the search box enters search
 * mode, the back icon and the translucent include both leave it, and the SMS button sends the
 * selected contacts.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;

class InviteClickListener implements View.OnClickListener {
	InviteClickListener(InviteOrTellFriendsActvity activity) {
		this.activity = activity;
	}

	final InviteOrTellFriendsActvity activity;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.autoSearchView_search:
			activity.enterSearchMode();
			break;
		case R.id.iv_search_back:
		case R.id.include_invite_friends_trans:
			activity.exitSearchMode();
			break;
		case R.id.btn_invite_friends_sms:
			activity.sendSelectedContacts(false);
			break;
		default:
			break;
		}
	}
}
