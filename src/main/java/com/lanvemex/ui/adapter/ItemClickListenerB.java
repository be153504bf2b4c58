/*
 * Opens the link of a chat menu item through AppLinkHandler when its view is clicked, using the
 * adapter's context; the item is fixed at construction.
 */
package com.lanvemex.ui.adapter;

import android.view.View;

import com.lanvemex.common.AppLinkHandler;
import com.lanvemex.contact2.MenuItem2;

class ItemClickListenerB implements View.OnClickListener
{

	final ChatListAdapter adapter;

	final MenuItem2 item;

	ItemClickListenerB(ChatListAdapter adapt, MenuItem2 mRecord)
	{
		this.adapter = adapt;
		this.item = mRecord;
	}

	@Override
	public void onClick(View view)
	{
		AppLinkHandler.openLinkRecord(adapter.context, item);
	}

}
