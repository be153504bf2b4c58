/*
 * Clears the records held in the activity's memberStore, then empties the record adapter, so the
 * shown list follows the stored state.
 */
package com.lanvemex.ui.activity;

import android.view.View;

class FirewallRecordClearListener implements View.OnClickListener {
    final FirewallRecordActivity activity;

    FirewallRecordClearListener(FirewallRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.memberStore.clearRecords();
        activity.recordAdapter.clear();
    }
}
