/*
 * Click handler for the first intercept toggle of CallLogInfoActivity. It records contact info
 * through CommonUtils.fillContactInfo, using the activity's call-log record, number and intercept
 * manager, and then redraws both intercept buttons.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.lanvemex.common.CommonUtils;

class CallLogInfoFirstToggleListener implements OnClickListener {

    final CallLogInfoActivity activity;

    CallLogInfoFirstToggleListener(CallLogInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tag must be a non-null Boolean, or the cast and unboxing throw; both branches pass
        // isIrregular true.
        if ((Boolean) activity.interceptOneButton.getTag() == true) {
            boolean isIrregular = true;
            CommonUtils.fillContactInfo(isIrregular, activity.callLogRecord, activity.numberArg, activity.interceptManager);
        } else {
            boolean isIrregular = true;
            CommonUtils.fillContactInfo(isIrregular, activity.callLogRecord, activity.numberArg, activity.interceptManager);
        }
        activity.updateInterceptButtons(activity.numberOneView,
                activity.numberTwoView,
                activity.interceptOneButton,
                activity.interceptTwoButton,
                activity.phoneNumberLayout);
    }
}
