// Stand-in for the Tencent QQ SDK client (com.tencent.tauth.Tencent): no QQ app, so sign-in and share fail.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private String accessToken;
    private String openId;
    private long expireTime;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * expiresIn is the remaining lifetime in seconds, as text.
     */
    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
        try {
            expireTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        } catch (NumberFormatException e) {
            expireTime = 0;
        }
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && expireTime > System.currentTimeMillis();
    }

    public QQToken getQQToken() {
        return new QQToken(accessToken, openId, expireTime);
    }

    /**
     * No QQ app here: every sign-in and share answers with an error that has no message, so the
     * app shows its own failure text.
     */
    public void reAuth(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(null));
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(null));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(null));
    }
}
