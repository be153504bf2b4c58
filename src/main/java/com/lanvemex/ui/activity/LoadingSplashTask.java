/*
 * Waits on a background thread for the splash delay, then asks the loading activity to move on
 * unless it is already finishing.
 */
package com.lanvemex.ui.activity;

import android.os.AsyncTask;

import com.lanvemex.common.AppInfo;

class LoadingSplashTask extends AsyncTask<Void, Void, Void> {
	LoadingSplashTask(LoadingActivity activity) {
		super();
		this.activity = activity;
	}

	final LoadingActivity activity;

	@Override
	protected Void doInBackground(Void... params) {
		// Keep the splash screen up for the configured time
		try {
			// A fixed 3000 ms applies when that app flag is set; otherwise the activity's
			// displayTime, in milliseconds.
			if (AppInfo.isStartThreeSecond()) {
				Thread.sleep(3000);
			} else {
				Thread.sleep(activity.displayTime);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void unused) {
		super.onPostExecute(unused);
		// Skips navigation if the activity began finishing during the wait.
		if (activity.isFinishing()) {
			return;
		}
		activity.navigateNext();
	}
}
