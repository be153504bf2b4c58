/*
 * Starts the loading screen's work: requests the start page through the activity, then refreshes
 * the sign count and the host list.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.common.SignInChecker;
import com.lanvemex.http.HostManager;

class LoadingStartRunnable implements Runnable {
	LoadingStartRunnable(LoadingActivity activity) {
		this.activity = activity;
	}

	final LoadingActivity activity;

	@Override
	public void run() {
		activity.fetchStartPage();
		SignInChecker.refreshSignCount();
		HostManager.refreshHosts();
	}
}
