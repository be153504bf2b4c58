/*
 * Handles the server's reply after a profile-completion gift is claimed for one node type. On a
 * valid reply it toasts the granted minutes when there are any. It marks the matching node's gift
 * as given in preferences and refreshes the title bar and gift icon.
 */
package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.GIftResult;

class GiftCallback extends CallbackListener {

    final PersonalInfoActivity activity;

    /**
     * Node code the claim was for, compared below against the three userinfo node codes.
     */
    final String type;

    @Override
    public void onSuccess(Object object) {
        handleGiftResult((GIftResult) object);
    }

    GiftCallback(PersonalInfoActivity personalInfoActivity, String string) {
        activity = personalInfoActivity;
        type = string;
    }

    public void handleGiftResult(GIftResult result) {
        if (result != null && result.isValid()) {
            AppLogger.info("tag", "result:" + result.getResult() + "feeMunite:" + result.getFeeminute());
            // The toast needs both a give flag and a positive minute count, so a give with 0
            // minutes shows nothing.
            if (result.isGive() && result.getFeeminute() > 0) {
                ToastUtil.showMessage(activity.getString(R.string.more_myinfo_give_gift_tips, result.getFeeminute()));
            }
            // The flag is set to true even when no minutes were given. An unknown type sets no
            // flag but still triggers the refresh below.
            if ("userinfo_firstnode".equals(type)) {
                PreferencesUtil.setFirstInfoDurationGiven(true);
            } else if ("userinfo_secondnode".equals(type)) {
                PreferencesUtil.setSecondInfoDurationGiven(true);
            } else if ("userinfo_thirdnode".equals(type)) {
                PreferencesUtil.setThirdInfoDurationGiven(true);
            }
            activity.initTitleBar();
            activity.updateGiftIcon();
        }
    }
}
