/*
 * Parses the reply to the Sina counts request issued by getFollowersCount and passes the follower
 * count to a FollowersCallback. The reply is a JSON array. The id and counts of its first object
 * are copied into a ShareContent used only as a holder, and followers_count ends up in its
 * image-URL slot. An error reply whose code is an auth error clears the saved Sina token and calls
 * onSuccess instead of onFailure.
 */
package com.lanvemex.share;

import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.PreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class SinaFollowersListener implements RequestListener {
    final SinaWeiboHelper helper;
    final SinaWeiboHelper.FollowersCallback callback;

    SinaFollowersListener(SinaWeiboHelper helper, SinaWeiboHelper.FollowersCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onComplete(String s) {
        JSONObject jsonObject = null;
        ShareContent shareContent = new ShareContent();
        String result = s;
        // An empty or null reply produces no callback at all.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONArray jsonArray = new JSONArray(result);
                if (!jsonArray.isNull(0)) {
                    jsonObject = jsonArray.getJSONObject(0);
                    if (!jsonObject.isNull("id")) {
                        shareContent.setTitle(jsonObject.getString("id"));
                    }
                    if (!jsonObject.isNull("followers_count")) {
                        shareContent.setImageUrl(jsonObject.getString("followers_count"));
                    }
                    if (!jsonObject.isNull("friends_count")) {
                        shareContent.setTargetUrl(jsonObject.getString("friends_count"));
                    }
                    if (!jsonObject.isNull("statuses_count")) {
                        shareContent.setText(jsonObject.getString("statuses_count"));
                    }
                }

                // onCount fires only when followers_count was present. For example, a reply whose
                // first object has followers_count "42" passes that text through
                // CommonUtils.parseIntSafe to onCount. A first object without the field produces
                // no callback.
                String text = shareContent.getImageUrl();
                if (!TextUtils.isEmpty(text)) {
                    int count = CommonUtils.parseIntSafe(text);
                    if (callback != null) {
                        callback.onCount(count);
                    }
                }
            } catch (Exception e) {
                // Malformed JSON, including a reply that is an object rather than an array,
                // reports onFailure with the exception message.
                if (callback != null) {
                    if (e != null) {
                        callback.onFailure(e.getMessage());
                    } else {
                        callback.onFailure(null);
                    }
                }
            }
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        if (callback != null) {
            // The exception message is expected to hold a JSON body with error_code. If it does
            // not, or the code is not an auth error, the generic failure below runs with the raw
            // message.
            try {
                String message = e.getMessage();
                AppLogger.info("SinaHelper", "getSinaUserFollowersCount:" + message);
                JSONObject jsonObject = new JSONObject(message);
                int errorCode = jsonObject.getInt("error_code");
                if (SinaWeiboHelper.isAuthError(errorCode)) {
                    PreferencesUtil.saveSinaWeiboToken((Oauth2AccessToken) null, "");
                    callback.onSuccess();
                    return;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (e != null) {
                callback.onFailure(e.getMessage());
            } else {
                callback.onFailure(null);
            }
        }
    }
}
