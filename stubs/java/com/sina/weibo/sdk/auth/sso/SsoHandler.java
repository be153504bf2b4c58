// Stand-in for the Sina Weibo SDK's sign-in handler: no Weibo app, so sign-in fails.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /**
     * Answers through onWeiboException: with no Weibo app there is nothing to sign in with.
     */
    public void authorize(WeiboAuthListener listener) {
        listener.onWeiboException(new WeiboException("Weibo app is not installed"));
    }

    /**
     * No sign-in screen is ever started, so no activity result belongs to it.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
