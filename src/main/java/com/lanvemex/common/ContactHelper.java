/*
 * Opens the system contacts app to create or edit a contact from a phone number, and offers the
 * choice between the two in a list dialog. It also turns a picked contact URI into UCore events.
 * insertContact sets ContactManager.inserting before launching and clears it if launching throws,
 * while editContact only clears it on failure. Both launch with request code 1, so the calling
 * activity's result handler receives the outcome.
 */
package com.lanvemex.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Contacts.People;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.huyingcall.youliao.R;
import com.lanvemex.core.UCore;
import com.lanvemex.data.ContactManager;
import com.lanvemex.contact2.UContact;
import com.lanvemex.ui.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统联系人应用辅助
 */
public class ContactHelper {
	
	public static void insertContact(Activity activity, String name, String number){
		try{
			// Set before the launch and reset in each catch, so it stays true only when the insert
			// screen actually started.
			ContactManager.inserting = true;
			Intent intent = new Intent(Intent.ACTION_INSERT,Uri.parse("content://com.android.contacts/contacts"));
			// Asks the contacts editor to close itself once the contact is saved, returning to
			// this app.
			intent.putExtra("finishActivityOnSaveCompleted", true);
			// A null name or number is left out of the intent; an empty string is still passed.
			if(name != null){
				intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
			}
			if(number != null){
				intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
			}
			
			activity.startActivityForResult(intent, 1);
		}catch (ActivityNotFoundException e) {
			e.printStackTrace();
			ContactManager.inserting = false;
		}catch (Exception e){
			e.printStackTrace();
			ContactManager.inserting = false;
		}
	}
	
	/**
	 * Loads every contact behind the returned URI, schedules event 227 one second later, then
	 * dispatches event 219 once per non-null contact. A null intent, null list or empty list
	 * dispatches nothing.
	 */
	public static void handleContactPicked(Intent data, final Activity activity){
		if(data != null){
			Uri uri = data.getData();
			ArrayList<UContact> contacts = ContactManager.getInstance().loadContactByUri(activity, uri);
			if(contacts!=null && contacts.size()>0){
				UCore.getInstance().dispatchDelayedEvent(227, null, 1000l);
				for(UContact contact : contacts){
					if(contact != null){
						UCore.getInstance().dispatchEvent(219, contact);
					}
				}
			}
		}
	}
	
	public static void showContactOptions(String phone, final Activity activity){
		if(TextUtils.isEmpty(phone) || activity == null) return;
		// Row order must match the positions handled by ContactOptionListener: 0 creates a new
		// contact, 1 adds to an existing one.
		List<String> options = new ArrayList<String>();
		options.add(activity.getString(R.string.dialpad_create_contact));
		options.add(activity.getString(R.string.dialpad_add_to_exist_contact));
		
		CustomDialog.showSelectList(activity, "", options, new ContactOptionListener(phone, activity), false, "", null, "", null, true, null);
	}
	
	public static void editContact(Activity activity, String name, String number){
		try{
			Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
			intent.setType(People.CONTENT_ITEM_TYPE);
			// Each setType call replaces the previous one, so only the RawContacts item type ends
			// up on the intent.
			intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
			intent.setType(ContactsContract.RawContacts.CONTENT_ITEM_TYPE);
			intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
			// The number is stored as a work phone.
			intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
			
			activity.startActivityForResult(intent, 1);
		}catch (ActivityNotFoundException e) {
			e.printStackTrace();
			ContactManager.inserting = false;
		}catch (Exception e){
			e.printStackTrace();
			ContactManager.inserting = false;
		}
	}
	
	/**
	 * Keeps the phone and activity for the dialog and maps the clicked row to insertContact or
	 * editContact with an empty name; any other position does nothing.
	 */
	private static class ContactOptionListener implements AdapterView.OnItemClickListener{
		public String phone;
		public Activity activity;
		
		public ContactOptionListener(String phone, final Activity activity){
			this.phone = phone;
			this.activity = activity;
		}
		
		@SuppressWarnings("rawtypes")
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			switch(position){
				case 0:
					if(!TextUtils.isEmpty(phone)){
						insertContact(activity, "", phone);
					}
					break;
				case 1:
					if(!TextUtils.isEmpty(phone)){
						editContact(activity, "", phone);
					}
					break;
			}
		}
	}
}
