/*
 * Click handler that dispatches event 222 with the stored contact to UCore, then returns to the
 * main screen through CommonUtils.returnToMain, passing the autoClose flag unchanged.
 */
package com.lanvemex.common;

import android.app.Activity;
import android.view.View;

import com.lanvemex.core.UCore;
import com.lanvemex.contact2.UContact;

final class DeleteRecordClickListener implements View.OnClickListener {

	final UContact contact;
	final Activity activity;
	final boolean autoClose;
	
	DeleteRecordClickListener(UContact contact, Activity activity, boolean autoClose){
		this.contact = contact;
		this.activity = activity;
		this.autoClose = autoClose;
	}

	public void onClick(View v) {
		UCore.getInstance().dispatchEvent(222, contact);
		CommonUtils.returnToMain(activity, autoClose);
	}
}
