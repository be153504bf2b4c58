/*
 * Opens RechargeActivity from the call screen and then ends the call, but only when
 * CommonUtils.checkLoggedIn passes; otherwise the click does nothing here.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.view.View;

import com.lanvemex.common.CommonUtils;

class CallRechargeClickListener implements View.OnClickListener {
    final CallActivity activity;

    CallRechargeClickListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.checkLoggedIn(activity)) {
            Intent intent = new Intent(activity, RechargeActivity.class);
            activity.startActivity(intent);
            activity.finishCall();
        }
    }
}
