/*
 * A click fires event 412 with the slot number of item, then event 411 with target, in that order;
 * the owner reference is stored but not read here.
 */
package com.lanvemex.ui.adapter;

import android.view.View;

import com.lanvemex.core.UCore;
import com.lanvemex.contact2.QuickNumber;

class ItemDialAndPickClickListener implements View.OnClickListener {

	final QuickDialAdapter owner;
	final QuickNumber item;
	final QuickNumber target;
	
	ItemDialAndPickClickListener(QuickDialAdapter owner,QuickNumber item,QuickNumber target){
		this.owner=owner;
		this.item=item;
		this.target=target;
	}
	
	@Override
	public void onClick(View v) {
		
		UCore.getInstance().dispatchEvent(412, item.getNumber());
		
		UCore.getInstance().dispatchEvent(411, target);
	}

}
