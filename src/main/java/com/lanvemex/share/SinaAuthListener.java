/*
 * Completes a Sina Weibo SSO authorization started by SinaWeiboHelper.authorize. The result bundle
 * must be present and carry a non-empty access_token and expires_in that form a valid session.
 * Otherwise the callback receives a failure with the localized auth-failed text. On success the
 * token and uid are saved, a profile request is started whose reply goes to the helper's
 * requestListener, and success is reported.
 */
package com.lanvemex.share;

import android.os.Bundle;
import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.PreferencesUtil;

class SinaAuthListener implements WeiboAuthListener {
    final SinaWeiboHelper helper;
    final SinaWeiboHelper.SinaAuthCallback callback;

    SinaAuthListener(SinaWeiboHelper helper, SinaWeiboHelper.SinaAuthCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onComplete(Bundle bundle) {
        if (bundle == null) {
            if (callback != null) {
                AppLogger.info("SinaHelper", "sina onComplete1");
                callback.onFailure(new Exception(helper.activity.getString(R.string.more_oauth_sina_fail)));
            }
            return;
        }
        String expiresStr = bundle.getString("expires_in");
        String tokenStr = bundle.getString("access_token");
        // Each rejection path logs its own marker (onComplete1, 2 or 3), so the log shows which
        // check failed.
        if (TextUtils.isEmpty(tokenStr) || TextUtils.isEmpty(expiresStr)) {
            if (callback != null) {
                AppLogger.info("SinaHelper", "sina onComplete2");
                callback.onFailure(new Exception(helper.activity.getString(R.string.more_oauth_sina_fail)));
            }
            return;
        }
        Oauth2AccessToken token = new Oauth2AccessToken(tokenStr, expiresStr);
        if (!token.isSessionValid()) {
            if (callback != null) {
                AppLogger.info("SinaHelper", "sina onComplete3");
                callback.onFailure(new Exception(helper.activity.getString(R.string.more_oauth_sina_fail)));
            }
            return;
        }
        String uid = bundle.getString("uid");
        PreferencesUtil.saveSinaWeiboToken(token, uid);
        PreferencesUtil.putString("user_sina_weibo_uid", uid);
        // The token is read back from preferences after saving, so the profile request uses what
        // was actually stored.
        Oauth2AccessToken accessToken = PreferencesUtil.getSinaToken();
        // An empty uid makes getUserInfo throw. That is only printed, and success is still
        // reported below.
        try {
            helper.getUserInfo(PreferencesUtil.getSinaUid(), accessToken.getToken(), helper.requestListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        if (callback != null) {
            callback.onFailure(e);
        }
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
