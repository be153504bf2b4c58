/*
 * Opens the ad item it was built with through AppLinkHandler when clicked, then finishes the
 * CallActivity so the call screen closes behind it.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.common.AppLinkHandler;
import com.lanvemex.http.result.AdsContentItem;

class AdClickListener implements View.OnClickListener {
    final CallActivity activity;
    final AdsContentItem item;

    AdClickListener(CallActivity activity, AdsContentItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AppLinkHandler.openAdsItem(activity, item);
        activity.finish();
    }
}
