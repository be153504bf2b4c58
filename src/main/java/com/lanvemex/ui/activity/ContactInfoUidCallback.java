/*
 * Merges a valid user-info reply into the shown contact. With a uid it applies the whole reply and
 * posts event 217. Without one it only adopts a new, non-empty U number and posts event 233. Both
 * updates end by rebinding the contact views.
 */
package com.lanvemex.ui.activity;

import android.text.TextUtils;

import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.UserBaseInfoResult;

class ContactInfoUidCallback extends CallbackListener {
	
	final ContactInfoActivity activity;
	
	ContactInfoUidCallback(ContactInfoActivity parent) {
		this.activity = parent;
	}

	public void handleUidInfo(UserBaseInfoResult result) {
		if (result != null && result.isValid()) {
			if (!TextUtils.isEmpty(result.getUid())) {
				activity.contact.applyUserInfo(result);

				activity.eventHub
						.post(217,
								activity.contact);

				activity.bindContactInfo();
			} else if (!TextUtils.equals(result.getUNumber(),
					activity.contact.getUNumber())
					&& !TextUtils.isEmpty(result.getUNumber())) {
				// 没有 uid 时只更新 UNumber
				activity.contact.setUNumber(result.getUNumber());
				activity.eventHub.post(
						233,
						activity.contact);
				activity.bindContactInfo();
			}
		}
	}

	@Override
	public void onSuccess(Object data) {
		handleUidInfo((UserBaseInfoResult) data);
	}
}
