/*
 * Opens the ad tapped in the account-duration screen's list: the tapped position indexes the
 * activity's adsList, and the matching item goes to AppLinkHandler.openAdsItem.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanvemex.common.AppLinkHandler;
import com.lanvemex.http.result.AdsContentItem;

/**
 * 使用时长广告响应
 *
 */
class AccountDurationItemClickListener implements AdapterView.OnItemClickListener {

	final AccountDurationActivity activity;

	AccountDurationItemClickListener(AccountDurationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A null or empty adsList ignores the tap, and a null item at that position is skipped as
		// well.
		if (activity.adsList != null && !activity.adsList.isEmpty()) {
			AdsContentItem item = activity.adsList.get(position);
			if (item != null) {
				AppLinkHandler.openAdsItem(activity, item);
			}
		}
	}
}
