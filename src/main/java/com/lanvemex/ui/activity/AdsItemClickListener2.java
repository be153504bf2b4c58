/*
 * Click listener bound to one AdsContentItem at construction. Every click on its view hands that
 * item and PickTimeActivity to AppLinkHandler.openAdsItem.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.common.AppLinkHandler;
import com.lanvemex.http.result.AdsContentItem;

class AdsItemClickListener2 implements View.OnClickListener {
    final PickTimeActivity activity;
    final AdsContentItem item;

    AdsItemClickListener2(PickTimeActivity pickTimeActivity, AdsContentItem contentItem) {
        activity = pickTimeActivity;
        item = contentItem;
    }

    public void onClick(View v) {
        AppLinkHandler.openAdsItem(activity, item);
    }

}
