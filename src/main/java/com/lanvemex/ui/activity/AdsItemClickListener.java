/*
 * Opens an ad tapped in the call activity's adsItems list. It either starts a download through
 * appStateManager or follows the item's link through AppLinkHandler.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanvemex.common.AppLinkHandler;
import com.lanvemex.http.result.AdsContentItem;

class AdsItemClickListener implements AdapterView.OnItemClickListener {

	final CallActivity activity;

	AdsItemClickListener(CallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.adsItems != null && !activity.adsItems.isEmpty()) {
			AdsContentItem item = activity.adsItems.get(position);
			if (item != null) {
				// Items for which isSonItem returns true start a download; every other item is
				// opened as a link.
				if (item.isSonItem()) {
					activity.appStateManager.startDownload(item);
				} else {
					AppLinkHandler.openAdsItem(activity, item);
				}
			}
		}
	}
}
