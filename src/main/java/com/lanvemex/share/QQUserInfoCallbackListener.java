/*
 * Receives the outcome of the QQ profile request. Success notifies core listeners with event 557
 * before refreshing the QQ token data, while failure only refreshes it.
 */
package com.lanvemex.share;

import com.lanvemex.core.UCore;
import com.lanvemex.data.UserInfoManager;

/**
 * 用户信息回调
 */
class QQUserInfoCallbackListener implements QQShareHelper.UserInfoCallback {
    final QQShareHelper owner;

    QQUserInfoCallbackListener(QQShareHelper helper) {
        owner = helper;
    }

    @Override
    public void onSuccess() {
        UCore.getInstance().notifyListeners(557, null);
        UserInfoManager.refreshQqToken();
    }

    @Override
    public void onFail(String msg) {
        UserInfoManager.refreshQqToken();
    }
}
