/*
 * Starts BaiduMapActivity from the chat adapter's context with the location's address under
 * "addStr" and a two-element double array under "locations", latitude first and longitude second;
 * the location is fixed when the listener is created.
 */
package com.lanvemex.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.lanvemex.contact2.LocationBody;
import com.lanvemex.ui.activity.BaiduMapActivity;

/**
 * Open map to display location information
 *
 */
class MapClickListener implements View.OnClickListener
{

	final ChatListAdapter adapter;

	final LocationBody location;

	MapClickListener(ChatListAdapter chatListAdapter, LocationBody body)
	{
		this.adapter = chatListAdapter;
		this.location = body;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(adapter.context, BaiduMapActivity.class);
		intent.putExtra("addStr", location.address);
		intent.putExtra("locations", new double[]{ location.latitude, location.longitude });
		adapter.context.startActivity(intent);
	}

}
