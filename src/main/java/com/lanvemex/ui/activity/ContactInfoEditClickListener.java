/*
 * Applies the remark typed in the dialog's edit text. It trims the text, hides the keyboard and
 * stores it on the contact. It then refreshes the title from the contact's name and posts event
 * 216 with the contact.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;

class ContactInfoEditClickListener implements View.OnClickListener {

	final ContactInfoActivity activity;
	
	ContactInfoEditClickListener(ContactInfoActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_warning_dialog_edittext:
			EditText sb = (EditText) v;
			String text = sb.getText().toString().trim();
			CommonUtils.hideKeyboard(activity, sb);
			activity.contact.setRemark(text);
			activity.displayName = activity.contact.getName();
			activity.updateTitle();

			activity.eventHub
					.post(216,
							activity.contact);
			break;
		}

	}

}
