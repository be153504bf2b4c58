/*
 * Copies the text fixed at construction to the clipboard whenever the bound view is clicked.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.common.CommonUtils;

class ContactInfoCopyClickListener implements View.OnClickListener {


	final ContactInfoActivity activity;
	final String text;
	
	ContactInfoCopyClickListener(ContactInfoActivity parent, String text) {
		this.activity = parent;
		this.text = text;
	}
	
	@Override
	public void onClick(View v) {
		CommonUtils.copyToClipboard(activity, text);
	}

}
