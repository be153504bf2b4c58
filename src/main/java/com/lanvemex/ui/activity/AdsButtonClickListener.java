/*
 * Handles the download, install and open buttons on the call-end promotion panel. Each button
 * carries its AdsContentItem as its view tag. A click sends that item to the matching method of
 * the call activity's appStateManager.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.http.result.AdsContentItem;

/**
 * 拨号结束面板推广应用按钮的动作响应
 *
 */
class AdsButtonClickListener implements View.OnClickListener {

	final CallActivity activity;

	AdsButtonClickListener(CallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_app_download:
			// A button with no tag does nothing; a tag must be an AdsContentItem, or the cast
			// throws.
			if (view.getTag() != null) {
				AdsContentItem item = (AdsContentItem) view.getTag();
				activity.appStateManager.startDownload(item);
			}
			break;
		case R.id.btn_app_install:
			if (view.getTag() != null) {
				AdsContentItem item = (AdsContentItem) view.getTag();
				activity.appStateManager.installAdsItem(item);
			}
			break;
		case R.id.btn_app_open:
			if (view.getTag() != null) {
				AdsContentItem item = (AdsContentItem) view.getTag();
				activity.appStateManager.openAdsItem(item);
			}
			break;
		}
	}
}
