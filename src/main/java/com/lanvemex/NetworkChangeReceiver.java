/*
 * Handles three broadcasts for the application: connectivity changes, device shutdown and an
 * in-app request to open the call screen. Every broadcast is ignored while no user is logged in.
 * Otherwise the work goes to the owning UApplication or to CallActivity.
 */
package com.lanvemex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvemex.data.ContactManager;
import com.lanvemex.ui.activity.CallActivity;

/**
 * 广播接收器类,处理网络变化、关机和来电通话页广播
 */
class NetworkChangeReceiver extends BroadcastReceiver {
	final UApplication app;

	NetworkChangeReceiver(UApplication app) {
		this.app = app;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!app.isLoggedIn()) {
			return;
		}
		String action = intent.getAction();
		if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			app.handleNetworkChange();
		} else if (action.equals(Intent.ACTION_SHUTDOWN)) {
			app.exitApp(true);
		} else if (action.equals("com.lanvemex.CALL_IN")) {
			// A new call starts only when the recorded call state is STATE_ENDED and the intent
			// carries a number. While a call is in progress, the broadcast becomes core event 133
			// instead.
			if (app.callState == CallActivity.STATE_ENDED
					&& app.callState != CallActivity.STATE_ALERT) {
				String number = intent.getStringExtra("number");
				if (number != null) {
					CallActivity.callContact(ContactManager.getInstance()
							.findContactByPhone(number), number);
				}
			} else {
				app.coreManager.dispatchEvent(133, null);
			}
		}
	}

}
