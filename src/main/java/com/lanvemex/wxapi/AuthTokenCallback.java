/*
 * Continues login after the token step. On success it requests the profile using the token and
 * openid just saved in preferences, routed to the activity's user-info callback. On error it shows
 * the code and message, hides the progress dialog and closes the activity.
 */
package com.lanvemex.wxapi;

import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;

class AuthTokenCallback implements WeixinAuthManager.TokenCallback {
    final WXEntryActivity activity;

    AuthTokenCallback(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTokenSuccess() {
        String openId = PreferencesUtil.getOpenId();
        String token = PreferencesUtil.getWxToken();
        new WeixinAuthManager().fetchUserInfo(token, openId, activity.authCallback);
    }

    @Override
    public void onTokenError(int errorCode, String errorMsg) {
        ToastUtil.showMessage("errorCode:" + errorCode + " " + errorMsg);
        activity.dismissProgress();
        activity.finish();
    }
}
