// Stand-in for the Sina Weibo SDK's app registration data (app key, redirect URL, scope).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
