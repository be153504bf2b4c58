/*
 * A click dispatches event 411 for one quick-dial entry. While the owner's contact map is empty,
 * the first click also shows a welcome dialog.
 */
package com.lanvemex.ui.adapter;

import android.view.View;

import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.QuickNumber;
import com.lanvemex.ui.view.CustomDialog;

class ItemDialClickListener implements View.OnClickListener {

	final QuickDialAdapter owner;
	final QuickNumber item;
	
	ItemDialClickListener(QuickDialAdapter owner,QuickNumber item){
		this.owner=owner;
		this.item=item;
	}
	
	@Override
	public void onClick(View v) {
		// The size is read before dispatching, so the check sees the map as it was before any
		// handler of event 411 ran.
		int size=owner.contacts.size();
		UCore.getInstance().dispatchEvent(411, item);
		
		// Setting the flag right after the dialog means later clicks skip it for as long as the
		// flag stays set.
		if(size<=0&&!PreferencesUtil.isOneKeyDial()){
			CustomDialog.showWelcome(owner.activity);
			PreferencesUtil.setOneKeyDial(true);
		}
	}

}
