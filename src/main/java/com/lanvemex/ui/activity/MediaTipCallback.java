/*
 * Handles the start-page media reply during loading: the first media tip, if any, is shown by the
 * activity; otherwise the stored stop time becomes 1000 and the last start URL is cleared.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.MediaTip;
import com.lanvemex.http.result.MediaTipsResult;

import java.util.List;

class MediaTipCallback extends CallbackListener {
	MediaTipCallback(LoadingActivity activity) {
		super();
		this.activity = activity;
	}

	final LoadingActivity activity;

	public void handleMediaTipResult(MediaTipsResult mediaTipResult) {
		// The request flag is cleared first, for every reply including null.
		activity.startPageRequested = false;
		// A null reply changes nothing else, so the stored stop time and URL keep their values.
		if (mediaTipResult != null) {
			if (mediaTipResult.isValid()) {
				List<MediaTip> tip = mediaTipResult.getItem();
				if (tip != null && tip.size() > 0) {
					MediaTip item = tip.get(0);
					activity.showStartMedia(item);
				} else {
					PreferencesUtil.setStartPageStopTime(1000);
					PreferencesUtil.setLastStartUrl("");
				}
			} else {
				PreferencesUtil.setStartPageStopTime(1000);
				PreferencesUtil.setLastStartUrl("");
			}
		}
	}

	@Override
	public void onSuccess(Object response) {
		handleMediaTipResult((MediaTipsResult) response);
	}
}
