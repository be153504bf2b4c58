// Stand-in for the Sina Weibo SDK's API request runner: no Weibo sign-in, so every request fails.
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {
    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        listener.onWeiboException(new WeiboException("Weibo is not signed in"));
    }
}
