/*
 * Serves the image carousel on the more-tasks screen: images are loaded through ImageManager, and
 * a tap opens the tapped ad item through AppLinkHandler with the activity as context.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLinkHandler;
import com.lanvemex.common.ImageManager;
import com.lanvemex.http.result.AdsContentItem;
import com.lanvemex.ui.view.ImageCycleView;

class MoreTaskImageListener implements ImageCycleView.ImageCycleListener {
	MoreTaskImageListener(MoreTaskActivity activity) {
		this.activity = activity;
	}

	final MoreTaskActivity activity;

	@Override
	public void displayImage(String imageURL, ImageView imageView) {
		// This listener is passed as the first argument, and the banner default drawable is given
		// in two positions.
		ImageManager.getInstance().displayByType(this, imageURL, imageView,
				R.drawable.img_message_banner_def, 0,
				R.drawable.img_message_banner_def, 0);
	}

	@Override
	public void onImageClick(AdsContentItem info, int position, View imageView) {
		AppLinkHandler.openAdsItem(activity, info);
	}
}
