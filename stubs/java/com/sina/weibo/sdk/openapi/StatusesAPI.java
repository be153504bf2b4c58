// Stand-in for the Sina Weibo SDK's status (post) API: no Weibo sign-in, so a post fails.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {
    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
    }

    public void uploadUrlText(String status, String imageUrl, String picId, String lat, String lon,
            RequestListener listener) {
        listener.onWeiboException(new WeiboException("Weibo is not signed in"));
    }
}
