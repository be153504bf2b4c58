// Stand-in for the Tencent QQ SDK's login entry (com.tencent.connect.auth.QQAuth): no QQ app, so login fails.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQAuth {
    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }

    /**
     * A new instance holds no token, and login never gives one.
     */
    public boolean isSessionValid() {
        return false;
    }

    public QQToken getQQToken() {
        return new QQToken(null, null, 0);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(null));
    }
}
