/*
 * Opens an ad item through AppLinkHandler when its view is clicked, using the chat adapter's
 * context; the ad is fixed when the listener is created.
 */
package com.lanvemex.ui.adapter;

import android.view.View;

import com.lanvemex.common.AppLinkHandler;
import com.lanvemex.http.result.AdsContentItem;

/**
 * Handle the click events of ads
 *
 */
class AdsClickListener implements View.OnClickListener
{

	final ChatListAdapter adapter;

	final AdsContentItem item;

	AdsClickListener(ChatListAdapter chatListAdapter, AdsContentItem ads)
	{
		this.adapter = chatListAdapter;
		this.item = ads;
	}

	@Override
	public void onClick(View view)
	{
		AppLinkHandler.openAdsItem(adapter.context, item);
	}

}
