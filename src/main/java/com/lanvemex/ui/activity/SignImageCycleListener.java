/*
 * Supplies the sign-in banner carousel with image loading and click handling.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLinkHandler;
import com.lanvemex.common.ImageManager;
import com.lanvemex.http.result.AdsContentItem;
import com.lanvemex.ui.view.ImageCycleView;

class SignImageCycleListener implements ImageCycleView.ImageCycleListener {
    final SignActivity activity;

    SignImageCycleListener(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void displayImage(String imageUrl, ImageView imageView) {
        // Loads the url through ImageManager, passing this listener as the first argument and
        // img_message_banner_def as a drawable argument twice.
        ImageManager.getInstance().displayByType(this, imageUrl, imageView, R.drawable.img_message_banner_def, 0,
                R.drawable.img_message_banner_def, 0);
    }

    @Override
    public void onImageClick(AdsContentItem info, int position, View imageView) {
        // A tap passes the clicked AdsContentItem, together with the activity, to
        // AppLinkHandler.openAdsItem.
        AppLinkHandler.openAdsItem(activity, info);
    }
}
