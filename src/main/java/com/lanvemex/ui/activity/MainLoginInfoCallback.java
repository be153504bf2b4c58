/*
 * Saves the key-value settings sent after login into preferences: each entry is matched by key,
 * and the known keys update the sign rule URL, ticket help URL, charge description URL, pa switch
 * and count, and media SMS text. Entries with other keys are skipped.
 */
package com.lanvemex.ui.activity;

import android.text.TextUtils;

import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.AfterLoginInfoResult;

class MainLoginInfoCallback extends CallbackListener {
	MainLoginInfoCallback(MainActivity activity) {
		super();
		this.activity = activity;
	}

	final MainActivity activity;

	public void handleLoginInfoResult(AfterLoginInfoResult result) {
		if (result != null && result.isValid()) {
			// Entries are handled in list order, so a later non-empty value for a repeated key
			// overwrites an earlier one; getItem() must not be null for a valid result.
			for (AfterLoginInfoResult.AfterLoginInfoResultEngine engine : result.getItem()) {
				if ("signrule".equals(engine.getKey())) {
					String value = engine.getValue();
					AppLogger.info("MainActivity", "signRule:" + value);
					// An empty value leaves the stored URL unchanged instead of clearing it.
					if (!TextUtils.isEmpty(value)) {
						PreferencesUtil.setSignRuleUrl(value);
					}
				} else if ("qiangpiaohelpurl".equals(engine.getKey())) {
					String value = engine.getValue();
					if (!TextUtils.isEmpty(value)) {
						PreferencesUtil.setSnatchTicketUrl(value);
					}
				} else if ("charge_description".equals(engine.getKey())) {
					String value = engine.getValue();
					if (!TextUtils.isEmpty(value)) {
						PreferencesUtil.setChargeDescUrl(value);
					}
				} else if ("pa_enable".equals(engine.getKey())) {
					String value = engine.getValue();
					// Only the exact string "1" enables it; any other value, null included,
					// disables it.
					PreferencesUtil.setPaEnabled("1".equals(value));
				} else if ("pa_count".equals(engine.getKey())) {
					String value = engine.getValue();
					// The raw text goes through parseIntSafe instead of Integer.parseInt.
					PreferencesUtil.setPaCount(CommonUtils
							.parseIntSafe(value));
				} else if ("media_sms_content".equals(engine.getKey())) {
					String value = engine.getValue();
					if (!TextUtils.isEmpty(value)) {
						String number = PreferencesUtil.getUserNumber();
						// String.replace swaps every "<@caller@>" for the stored user number, so
						// "hi <@caller@>" is saved as "hi " followed by that number.
						value = value.replace("<@caller@>", number);
						PreferencesUtil.setMediaSmsContent(value);
					}
				}
			}
		}
	}

	@Override
	public void onSuccess(Object response) {
		handleLoginInfoResult((AfterLoginInfoResult) response);
	}
}
