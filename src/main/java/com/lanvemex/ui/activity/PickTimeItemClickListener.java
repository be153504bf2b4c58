/*
 * Routes a tap on a row of PickTimeActivity's ad list, using the row position as an index into the
 * activity's adsItems. An item flagged as having child items shows its children through
 * showSonItems, and any other item is opened through AppLinkHandler. A tap does nothing when the
 * list is null or empty or the item at that position is null.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanvemex.common.AppLinkHandler;
import com.lanvemex.http.result.AdsContentItem;

class PickTimeItemClickListener implements AdapterView.OnItemClickListener {
    final PickTimeActivity pickTimeActivity;

    PickTimeItemClickListener(PickTimeActivity pickTimeActivity) {
        this.pickTimeActivity = pickTimeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (pickTimeActivity.adsItems != null && !pickTimeActivity.adsItems.isEmpty()) {
            AdsContentItem item = pickTimeActivity.adsItems.get(position);
            if (item != null) {
                if (item.isSonItem()) {
                	pickTimeActivity.showSonItems(item);
                } else {
                    AppLinkHandler.openAdsItem(pickTimeActivity, item);
                }
            }
        }
    }
}
