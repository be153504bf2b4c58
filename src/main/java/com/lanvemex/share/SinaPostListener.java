/*
 * Handles the result of SinaWeiboHelper.postStatus. A successful reply must contain a user object,
 * whose screen_name is saved as the Sina nickname before onSuccess. An empty user value gives
 * onFailure(null). Error replies are parsed as JSON with an error_code: auth errors go to
 * onCancel, 20019 goes to onFailure with the friends_share_content_repeat string, and any other
 * code goes to onFailure(null).
 */
package com.lanvemex.share;

import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.PreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SinaPostListener implements RequestListener {
    final SinaWeiboHelper helper;
    final SinaWeiboHelper.PostCallback callback;

    SinaPostListener(SinaWeiboHelper helper, SinaWeiboHelper.PostCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onComplete(String s) {
        try {
            JSONObject obj = new JSONObject(s);
            // getString throws when user is absent, so a missing field lands in the catch below,
            // not in the else branch.
            String userStr = obj.getString("user");
            if (!TextUtils.isEmpty(userStr)) {
                obj = new JSONObject(userStr);
                String name = obj.getString("screen_name");

                PreferencesUtil.setSinaNickname(name);
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(null);
            }
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // A null exception or a message that is not JSON throws here and is reported as
        // onFailure(null).
        try {
            JSONObject jsonObject = new JSONObject(e.getMessage());
            int errorCode = jsonObject.getInt("error_code");
            AppLogger.info("SinaHelper", "errorCode:" + errorCode);
            if (SinaWeiboHelper.isAuthError(errorCode)) {
                if (callback != null) {
                    callback.onCancel();
                }
            } else if (errorCode == 20019) {
                if (callback != null) {
                    callback.onFailure(helper.activity.getString(R.string.friends_share_content_repeat));
                }
            } else {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            if (callback != null) {
                callback.onFailure(null);
            }
        }
    }
}
