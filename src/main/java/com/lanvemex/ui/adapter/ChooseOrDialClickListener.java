/*
 * Handles clicks in the quick-dial list for two view ids. Tapping a slot either fills it from the
 * contact already held by the owning QuickDialAdapter or opens the contact chooser. Tapping the
 * icon clears that slot. The listener reads and changes the adapter's shared fields directly
 * (selectedContact, keys, contacts, editMode, activity).
 */
package com.lanvemex.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.QuickNumber;
import com.lanvemex.ui.activity.ChooseContactActivity;

class ChooseOrDialClickListener implements View.OnClickListener {

	final QuickDialAdapter owner;
	
	
	ChooseOrDialClickListener(QuickDialAdapter owner){
		this.owner=owner;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_speeddial_contact:
			// The row index comes from a tag stored under this same view id, and keys[position]
			// turns that index into the slot number.
			int position =(Integer) v.getTag(R.id.rl_speeddial_contact);
			if (owner.selectedContact != null) {
				QuickNumber newQuick = new QuickNumber();
				newQuick.setContact(owner.selectedContact);
				newQuick.setNumber(owner.keys[position]);
				// In edit mode the contact's UNumber becomes the phone; otherwise its PNumber
				// does.
				if (owner.editMode) {
					newQuick.setPhone(owner.selectedContact.getUNumber());
				} else {
					newQuick.setPhone(owner.selectedContact.getPNumber());
				}
				// The slot's current entry, which may be null, goes to handleSlotClick together
				// with the new entry.
				QuickNumber oldQuick = (QuickNumber) owner.contacts.get(owner.keys[position]);
				owner.handleSlotClick(newQuick, oldQuick, position);
			} else {
				// With no contact chosen, the chooser opens for a result with request code 0 and
				// receives page 1 and the slot number.
				Intent intent = new Intent(owner.activity, ChooseContactActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("page", 1);
				bundle.putInt("num", owner.keys[position]);
				intent.putExtras(bundle);
				owner.activity.startActivityForResult(intent, 0);
			}
			break;
		case R.id.tv_quickdail_icon:
			QuickNumber q =(QuickNumber) v.getTag();
			if(q!=null){
				int key=q.getNumber();
				// The slot is removed before the redraw so the list no longer shows it; event 412
				// then carries the freed key.
				owner.removeContact(key);
				owner.notifyDataSetChanged();
			
				UCore.getInstance().dispatchEvent(412, key);
			}
			break;
		}
	}

}
