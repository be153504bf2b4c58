// Stand-in for the Tencent QQ SDK's access token holder.
package com.tencent.connect.auth;

public class QQToken {
    private final String accessToken;
    private final String openId;
    private final long expireTime;

    public QQToken(String accessToken, String openId, long expireTime) {
        this.accessToken = accessToken;
        this.openId = openId;
        this.expireTime = expireTime;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * The moment the token expires, in milliseconds, as the app stores and reads it.
     */
    public long getExpireTimeInSecond() {
        return expireTime;
    }
}
