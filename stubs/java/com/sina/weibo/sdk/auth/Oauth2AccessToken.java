// Stand-in for the Sina Weibo SDK's access token: a token and the moment it expires.
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken {
    private String token = "";
    private long expiresTime;

    public Oauth2AccessToken() {
    }

    /**
     * expiresIn is the remaining lifetime in seconds, as text.
     */
    public Oauth2AccessToken(String token, String expiresIn) {
        setToken(token);
        try {
            setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
        } catch (NumberFormatException e) {
            setExpiresTime(0);
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }
}
