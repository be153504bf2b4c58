/*
 * Maps the tapped row of the call panel's share-channel list to a ShareChannel and asks the call
 * activity to grab a ticket through it.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanvemex.task.ShareChannel;

/**
 * 拨号面板拿票框的分享渠道
 *
 */
class ShareChannelItemClickListener implements AdapterView.OnItemClickListener {

	final CallActivity activity;

	ShareChannelItemClickListener(CallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows 0 to 3 map to SMS, QQ, WX_CIRCLE and WX_SESSION; any other row is ignored, so the
		// list's row order must match this switch.
		switch (position) {
		case 0:
			activity.grabTicket(ShareChannel.SMS);
			break;
		case 1:
			activity.grabTicket(ShareChannel.QQ);
			break;
		case 2:
			activity.grabTicket(ShareChannel.WX_CIRCLE);
			break;
		case 3:
			activity.grabTicket(ShareChannel.WX_SESSION);
			break;
		default:
			break;
		}
	}
}
