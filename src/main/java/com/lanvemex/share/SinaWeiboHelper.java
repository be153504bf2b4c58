/*
 * Wraps the Sina Weibo SDK for authorization, profile and follower-count lookups, and posting a
 * status with a link. The constructor builds the AuthInfo and SsoHandler from the activity, and
 * authorize hands the result to SinaAuthListener. The REST calls go through sendRequest, which
 * adds the access token and runs the request asynchronously with a listener from this package.
 * isAuthError is shared by those listeners to recognize the codes they treat as authorization
 * failures.
 */
package com.lanvemex.share;

import android.app.Activity;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.PreferencesUtil;

public class SinaWeiboHelper {
    Activity activity;
    private AuthInfo authInfo;
    private SsoHandler ssoHandler;
    RequestListener requestListener = new SinaUserInfoListener(this);

    /**
     * With a null activity every field stays null, so a later authorize or request call fails with
     * a NullPointerException.
     */
    public SinaWeiboHelper(Activity activity) {
        if (activity != null) {
            this.activity = activity;
            authInfo = new AuthInfo(activity, "YOUR_SINA_APP_KEY", "http://www.sina.com",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");
            ssoHandler = new SsoHandler(activity, authInfo);
        }
    }

    /**
     * Adds access_token to the caller's parameters. The runner is bound to the activity, and the
     * listener receives the reply text or a WeiboException.
     */
    private void sendRequest(String url, WeiboParameters params, String token, String mHttpMethod, RequestListener listener) {
        params.put("access_token", token);
        AsyncWeiboRunner runner = new AsyncWeiboRunner(activity);
        runner.requestAsync(url, params, mHttpMethod, listener);
    }

    // 授权失效相关的错误码
    public static boolean isAuthError(int errCode) {
        // The array is rebuilt on every call, and membership is tested by CommonUtils.containsInt.
        int[] error_codes = new int[]{21306, 21314, 21315, 21316, 21319, 21327, 21332};
        return CommonUtils.containsInt(errCode, error_codes);
    }

    public SsoHandler getSsoHandler() {
        return ssoHandler;
    }

    public void authorize(SinaAuthCallback callback) {
        ssoHandler.authorize(new SinaAuthListener(this, callback));
    }

    /**
     * Throws before any request is sent when uid is empty. The reply goes to the given listener,
     * which SinaAuthListener sets to requestListener.
     */
    public void getUserInfo(String uid, String token, RequestListener listener) throws Exception {
        if (TextUtils.isEmpty(uid)) {
            throw new Exception("sina uid is null");
        }
        WeiboParameters params = new WeiboParameters("YOUR_SINA_APP_KEY");
        params.put("uid", uid);
        String url = 	"https://api.weibo.com/2/users/show.json";
        sendRequest(url, params, token, "GET", listener);
    }

    /**
     * 获取新浪微博用户的粉丝数
     * @param uid 新浪微博用户 uid
     * @param token token
     * @param callback 回调
     */
    public void getFollowersCount(String uid, String token, FollowersCallback callback) throws Exception {
        if (TextUtils.isEmpty(uid)) {
            throw new Exception("sina uid is null");
        }
        WeiboParameters params = new WeiboParameters("YOUR_SINA_APP_KEY");
        // source is sent empty, and the uid goes in the plural uids key, which matches the array
        // reply that SinaFollowersListener parses.
        params.put("source", "");
        params.put("uids", uid);
        String url = "https://api.weibo.com/2/users/counts.json";
        sendRequest(url, params, token, "GET", new SinaFollowersListener(this, callback));
    }

    /**
     * 发送图文分享
     * @param content 分享内容
     * @param url URL
     * @param callback 回调
     */
    public void postStatus(String content, String url, PostCallback callback) {
        // Uses the token saved in preferences, not one passed in. The three trailing string
        // arguments are sent empty.
        Oauth2AccessToken token = PreferencesUtil.getSinaToken();
        StatusesAPI api = new StatusesAPI(activity, "YOUR_SINA_APP_KEY", token);
        api.uploadUrlText(content, url, "", "", "", new SinaPostListener(this, callback));
    }

    public interface FollowersCallback {
        void onSuccess();
        void onFailure(String str);
        void onCount(int count);
    }

    public interface PostCallback {
        void onSuccess();
        void onFailure(String str);
        void onCancel();
    }

    public interface SinaAuthCallback {
        void onSuccess();
        void onFailure(Exception e);
        void onCancel();
    }
}
