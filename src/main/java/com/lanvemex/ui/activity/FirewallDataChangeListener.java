package com.lanvemex.ui.activity;

import android.widget.BaseAdapter;

import com.lanvemex.ui.adapter.DataChangedListener;

/**
 * Any adapter change repositions the intercept record entry. The adapter argument is not read.
 */
class FirewallDataChangeListener implements DataChangedListener {
    final FirewallMemberActivity activity;

    FirewallDataChangeListener(FirewallMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged(BaseAdapter adapter) {
        activity.updateInterceptViewPosition();
    }
}
