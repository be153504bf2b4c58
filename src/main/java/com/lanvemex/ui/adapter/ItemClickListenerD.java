/*
 * The MenuItem2 is fixed when the listener is created and is passed with the chat adapter's
 * context to AppLinkHandler.openLinkRecord on each click.
 */
package com.lanvemex.ui.adapter;

import android.view.View;

import com.lanvemex.common.AppLinkHandler;
import com.lanvemex.contact2.MenuItem2;

/**
 * Opens the link of a menu item when clicked
 *
 */
class ItemClickListenerD implements View.OnClickListener
{

	final ChatListAdapter adapter;

	final MenuItem2 item;

	ItemClickListenerD(ChatListAdapter adapt, MenuItem2 mRecord)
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
