/*
 * Handles the notice reply on the main screen: a valid reply records the fetch time, and if its
 * first entry has text, the whole result is passed to TipsActivity with show type 1.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.NoticeInfoResult;

class MainNoticeCallback extends CallbackListener {
	MainNoticeCallback(MainActivity activity) {
		super();
		this.activity = activity;
	}

	final MainActivity activity;

	public void handleNoticeResult(NoticeInfoResult result) {
		if (result != null && result.isValid()) {
			// The time is stored for every valid reply, even one with no notice to show.
			PreferencesUtil.setLastNoticeTime(System.currentTimeMillis());
			if (result.getContextEntities() != null
					&& result.getContextEntities().size() > 0
					&& !TextUtils.isEmpty(result.getContextEntities().get(0)
							.getText())) {
				Intent intent = new Intent(activity, TipsActivity.class);
				intent.putExtra("key_show_type", 1);
				intent.putExtra("key_notice_info", result);
				activity.startActivity(intent);
				// Zero resource ids turn off the enter and exit animations.
				activity.overridePendingTransition(0, 0);
			}
		}
	}

	@Override
	public void onSuccess(Object response) {
		handleNoticeResult((NoticeInfoResult) response);
	}
}
