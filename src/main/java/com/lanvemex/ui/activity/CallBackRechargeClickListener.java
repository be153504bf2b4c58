/*
 * Leaves the callback screen for recharging. Once the user passes the login check, it opens
 * RechargeActivity, zeroes the stored callback total and time, cancels the pending "callback"
 * request, clears PhoneStateReceiver.callRinging and finishes the activity.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.view.View;

import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.PhoneStateReceiver;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.http.HttpApi;

class CallBackRechargeClickListener implements View.OnClickListener {

	final CallBackActivity activity;

	CallBackRechargeClickListener(CallBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.checkLoggedIn(activity)) {
			Intent intent = new Intent(activity, RechargeActivity.class);
			activity.startActivity(intent);
			// The count and its timestamp are reset together, so both stored values read zero
			// afterwards.
			PreferencesUtil.putInt("ResetCallBackTotal", 0);
			PreferencesUtil.putLong("ResetCallBackTiem", 0L);
			HttpApi.removeRequest("callback");
			PhoneStateReceiver.callRinging = false;
			activity.finish();
		}
	}
}
