/*
 * Button handler in the insufficient-balance dialog raised by SurplusTimeCallback. When the user
 * is logged in, it opens FeeOrYingbiStoreActivity so they can recharge.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.view.View;

import com.lanvemex.common.CommonUtils;

class ChargeClickListener implements View.OnClickListener {

    final SurplusTimeCallback parent;

    ChargeClickListener(SurplusTimeCallback surplusTimeCallback) {
        parent = surplusTimeCallback;
    }

    public void onClick(View v) {
        // checkLoggedIn gates the navigation; when it returns false nothing is started here.
        if (CommonUtils.checkLoggedIn(parent.activity)) {
            Intent intent = new Intent(parent.activity, FeeOrYingbiStoreActivity.class);
            // Passing false for isFeeStore selects the store's non-fee mode.
            intent.putExtra("isFeeStore", false);
            parent.activity.startActivity(intent);
        }
    }
}
