/*
 * Loads the call-log entries for the call-log detail activity and either gives them to its
 * popupAdapter or finishes the activity.
 */
package com.lanvemex.ui.activity;

import android.text.TextUtils;

import com.lanvemex.data.CallLogManager2;

class CallLogLoadRunnable implements Runnable {

	final CallLogInfoActivity activity;

	CallLogLoadRunnable(CallLogInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Sources are tried in order: callLogRecord together with irregularNumber, then
		// irregularNumber alone, then numberArg. If none applies, logList keeps whatever it held
		// before.
		if (activity.callLogRecord != null) {
			activity.logList = CallLogManager2.getInstance()
					.getRecordsFor(activity.callLogRecord,
							activity.irregularNumber);
		} else if (!TextUtils.isEmpty(activity.irregularNumber)) {
			activity.logList = CallLogManager2.getInstance()
					.getRecordsForNumber(activity.irregularNumber);
		} else if (!TextUtils.isEmpty(activity.numberArg)) {
			activity.logList = CallLogManager2.getInstance()
					.getRecordsForNumber(activity.numberArg);
		}
		// A null or empty list finishes the activity instead of showing an empty popup.
		if (activity.logList != null && activity.logList.size() > 0) {
			activity.popupAdapter.setItems(activity.logList);
		} else {
			activity.finish();
		}
	}
}
