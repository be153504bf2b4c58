/*
 * Opens the contact details screen for the UContact stored as the tag of the holder's
 * contactCardPhoto; the tag is read at click time, so it follows whatever the recycled row shows.
 */
package com.lanvemex.ui.adapter;

import android.view.View;

import com.lanvemex.contact2.UContact;
import com.lanvemex.ui.activity.ContactInfoActivity;

class ContactClickListener implements View.OnClickListener
{

	final ChatListAdapter adapter;

	final ChatListAdapter.ViewHolder holder;

	ContactClickListener(ChatListAdapter chatListAdapter, ChatListAdapter.ViewHolder holder)
	{
		this.adapter = chatListAdapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v)
	{
		ContactInfoActivity.launch(adapter.context, (UContact) holder.contactCardPhoto.getTag());
	}

}
