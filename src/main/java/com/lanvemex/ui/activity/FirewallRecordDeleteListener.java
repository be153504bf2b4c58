/*
 * Deletes one CallRecord, fixed when the listener is built, from the activity's memberStore, then
 * removes that same record from the record adapter. Each record therefore needs its own listener
 * instance.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.contact2.CallRecord;

class FirewallRecordDeleteListener implements View.OnClickListener {
    final FirewallRecordActivity activity;
    final CallRecord record;

    FirewallRecordDeleteListener(FirewallRecordActivity activity, CallRecord record) {
        this.activity = activity;
        this.record = record;
    }

    @Override
    public void onClick(View view) {
        activity.memberStore.deleteRecord(record);
        activity.recordAdapter.removeRecord(record);
    }
}
