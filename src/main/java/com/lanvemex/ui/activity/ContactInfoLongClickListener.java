/*
 * Shows a copy dialog for the U number or the phone number when either field is long-pressed, and
 * returns false so the press is not consumed.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;

class ContactInfoLongClickListener implements View.OnLongClickListener {
	
	final ContactInfoActivity activity;
	
	ContactInfoLongClickListener(ContactInfoActivity parent) {
		this.activity = parent;
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.tv_unumber: {
			activity.showCopyDialog(activity.uNumber);
			break;
		}
		case R.id.tv_phone: {
			activity.showCopyDialog(activity.phoneNumber);
			break;
		}
		}
		return false;
	}

}
