/*
 * Opens one fixed advertisement item through AppLinkHandler when the attached view is clicked; the
 * item and the PickTimeActivity context are bound at construction, so each ad view needs its own
 * instance.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.common.AppLinkHandler;
import com.lanvemex.http.result.AdsContentItem;

/**
 * 广告项的点击监听器
 * 
 */
class AdsItemClickListener3 implements View.OnClickListener {
    final PickTimeActivity pickTimeActivity;
    final AdsContentItem adsItem;

    AdsItemClickListener3(PickTimeActivity pickTimeActivity, AdsContentItem adsItem) {
        this.pickTimeActivity = pickTimeActivity;
        this.adsItem = adsItem;
    }

    @Override
    public void onClick(View v) {
        AppLinkHandler.openAdsItem(pickTimeActivity, adsItem);
    }
}
