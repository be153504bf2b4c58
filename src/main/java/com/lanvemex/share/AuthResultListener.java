/*
 * Default login callback for the QQ auth helper: success broadcasts event 557 to core listeners,
 * and both success and failure trigger a refresh of the stored QQ token.
 */
package com.lanvemex.share;

import com.lanvemex.core.UCore;
import com.lanvemex.data.UserInfoManager;

class AuthResultListener implements QqAuthHelper.LoginCallback {
    final QqAuthHelper owner;

    AuthResultListener(QqAuthHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        UCore.getInstance().notifyListeners(557, null);
        UserInfoManager.refreshQqToken();
    }

    @Override
    public void onFailure(String err) {
        UserInfoManager.refreshQqToken();
    }
}
