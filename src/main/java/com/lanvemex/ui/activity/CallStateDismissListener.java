/*
 * Dialog dismiss listener that only notifies UCore listeners with event 610. It holds no activity,
 * so it changes no screen.
 */
package com.lanvemex.ui.activity;

import android.content.DialogInterface;

import com.lanvemex.core.UCore;

final class CallStateDismissListener implements DialogInterface.OnDismissListener {

	@Override
	public void onDismiss(DialogInterface dialog) {
		UCore.getInstance().notifyListeners(610, null);
	}
}
