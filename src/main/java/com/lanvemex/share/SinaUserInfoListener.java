/*
 * Default request listener of SinaWeiboHelper; it receives the users/show reply requested after
 * authorization. A reply with screen_name stores that value as the Sina nickname and broadcasts
 * event 557. An error whose JSON error_code is an auth error or 10006 clears the saved Sina token.
 * In every outcome the user-info manager is asked to refresh the Sina token.
 */
package com.lanvemex.share;

import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.data.UserInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

class SinaUserInfoListener implements RequestListener {
    final SinaWeiboHelper helper;

    SinaUserInfoListener(SinaWeiboHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onComplete(String s) {
        String result = s;
        // Parse failures are only printed, and the refresh below still runs.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject != null && !jsonObject.isNull("screen_name")) {
                    PreferencesUtil.setSinaNickname(jsonObject.getString("screen_name"));
                    UCore.getInstance().notifyListeners(557, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        UserInfoManager.refreshSinaToken();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        String error = null;
        // The refresh runs before the token may be cleared below, and even when the error message
        // is empty or not JSON.
        UserInfoManager.refreshSinaToken();
        if (null != e && !TextUtils.isEmpty(e.getMessage())) {
            error = e.getMessage();
            try {
                JSONObject jsonObject = new JSONObject(error);
                int errorCode = jsonObject.getInt("error_code");
                if (SinaWeiboHelper.isAuthError(errorCode)) {
                    PreferencesUtil.saveSinaWeiboToken((Oauth2AccessToken) null, "");
                }
                if (errorCode == 10006) {
                    PreferencesUtil.saveSinaWeiboToken((Oauth2AccessToken) null, "");
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
}
