/*
 * Handles clicks on the choose-contact screen. The confirm button returns the first selected
 * contact to the caller, in a form set by pageIndex. The search back button and the mask call
 * hideSearch, and the search view calls initTitleBar.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.contact2.UContact;

import java.util.ArrayList;

class ChooseContactClickListener implements View.OnClickListener {

	final ChooseContactActivity activity;

	ChooseContactClickListener(ChooseContactActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_invite_friends_sms:
			ArrayList<UContact> contacts = activity.contactAdapter
					.getSelectedItems();
			// Only the first selected contact is used; with none selected, nothing happens.
			if (contacts.size() > 0) {
				UContact invited = contacts
						.get(0);
				if (invited != null) {
					switch (activity.pageIndex) {
					// Page 1 returns result code 10 with the shortcut slot and the number. Page 2
					// returns result code 4 with the contact, marked unEdit, in an intent aimed at
					// AddGestureActivity. Any other page stays open.
					case 1:
						Intent data = new Intent();
						data.putExtra("quick_num", activity.numIndex); // 返回选择的快捷键下标位置
						data.putExtra("quick_phone", invited.getNumber());

						activity.setResult(10, data);
						activity.finish();
						break;
					case 2:
						Intent intent = new Intent(activity, AddGestureActivity.class);
						Bundle bundle;
						bundle = new Bundle();
						bundle.putSerializable("contact", invited);
						bundle.putBoolean("unEdit", true);
						intent.putExtras(bundle);
						activity.setResult(4, intent);
						activity.finish();
						break;
					default:
						break;
					}
				}
			}
			break;
		case R.id.iv_search_back:
		case R.id.include_invite_friends_trans:
			activity.hideSearch();
			break;
		case R.id.autoSearchView_search:
			activity.initTitleBar();
			break;
		}

	}

}
