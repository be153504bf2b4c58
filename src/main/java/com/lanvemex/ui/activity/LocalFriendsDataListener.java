/*
 * Adapter data-change callback that makes AddLocalFriendsActivity refresh its list whenever the
 * contact adapter reports a change; the adapter argument is not used.
 */
package com.lanvemex.ui.activity;

import android.widget.BaseAdapter;

import com.lanvemex.ui.adapter.DataChangedListener;

/** 本地通讯录数据变化监听 */
class LocalFriendsDataListener implements DataChangedListener {

    final AddLocalFriendsActivity activity;

    LocalFriendsDataListener(AddLocalFriendsActivity addLocalFriendsActivity) {
        activity = addLocalFriendsActivity;
    }

    public void onDataChanged(BaseAdapter adapter) {
        activity.refreshList();
    }
}
