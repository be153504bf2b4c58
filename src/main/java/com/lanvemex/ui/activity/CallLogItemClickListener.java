/*
 * Starts a call from a tapped entry in the call-log detail list. The login check runs first. The
 * entry is read back through the list view, a page-start event is reported, and
 * CallActivity.startCall dials the entry's number with the activity's callLogRecord.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.EventReporter;
import com.lanvemex.contact2.UCallLog;

class CallLogItemClickListener implements AdapterView.OnItemClickListener {

	final CallLogInfoActivity activity;

	CallLogItemClickListener(CallLogInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (CommonUtils.checkLoggedIn(activity)) {
			UCallLog item = (UCallLog) activity.listView
					.getItemAtPosition(position);
			// A null entry at that position ends the tap with no event and no call.
			if (item != null) {
				EventReporter.onPageStart(activity, "通话记录详情");
				CallActivity.startCall(activity,
						activity.callLogRecord, item.getNumber());
			}
		}
	}
}
