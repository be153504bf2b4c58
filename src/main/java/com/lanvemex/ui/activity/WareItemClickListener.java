/*
 * Selects the tapped ware: the position is written to wareAdapter, the adapter's selected package
 * is copied to selectedWare, and the activity shows it.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class WareItemClickListener implements AdapterView.OnItemClickListener {
    final FeeOrYingbiStoreActivity activity;

    WareItemClickListener(FeeOrYingbiStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the adapter's range are ignored; with three wares, for example,
        // position 3 does nothing.
        if (position >= 0 && position < activity.wareAdapter.getCount()) {
            activity.wareAdapter.setSelectedPosition(position);
            activity.selectedWare = activity.wareAdapter.getSelectedPackage();
            activity.showSelectedWare();
        }
    }
}
