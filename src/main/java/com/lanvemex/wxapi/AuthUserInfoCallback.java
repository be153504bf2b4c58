/*
 * Ends the login flow. On profile success it hides the progress dialog, uploads the account token,
 * reloads user info, notifies listeners with code 509 and closes the activity. On error it shows
 * the code and message, hides the dialog and closes.
 */
package com.lanvemex.wxapi;

import com.lanvemex.data.UserInfoManager;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.core.UCore;

class AuthUserInfoCallback implements WeixinAuthManager.UserInfoCallback {

    final WXEntryActivity activity;

    AuthUserInfoCallback(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfoSuccess() {
        // 在获取好 用户信息
        activity.dismissProgress();
        UserInfoManager.uploadAccountToken();
        UserInfoManager.getInstance().loadUserInfo();
        UCore.getInstance().notifyListeners(509, null);
        activity.finish();
    }

    @Override
    public void onUserInfoError(int errorCode, String errorMsg) {
        ToastUtil.showMessage("errorCode:" + errorCode + " " + errorMsg);
        activity.dismissProgress();

        activity.finish();
    }
}
