/*
 * Drives QQ login and sharing to QQ or Qzone through the Tencent SDK. initAuth is the entry point:
 * it creates a QQAuth instance and, if the session is valid, builds a share bundle from the
 * current share content and hands it to QQShare or QzoneShare. Otherwise it starts a login, whose
 * UI result reaches authCallback through QqLoginUiListener. By default the three callbacks are
 * this package's LoginListener, ShareListener and AuthResultListener. These read the helper's
 * activity and the static taskType and ssoEnabled, so those values apply to every helper at once.
 */
package com.lanvemex.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.lanvemex.UApplication;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.contact2.Channel;
import com.lanvemex.task.ShareContentManager;
import com.lanvemex.task.TaskPage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QqAuthHelper {
    /**
     * Static, so the page stored here is shared by all helpers and read by the listeners when
     * reporting analytics; defaults to TASK_LIST.
     */
    public static TaskPage taskType = TaskPage.TASK_LIST;
    public QQAuth qqAuth;

    Activity activity;
    /**
     * Each helper creates its own three default listeners, bound to itself, and the constructor
     * installs them as the active callbacks.
     */
    private QqAuthCallback defaultAuthListener = new LoginListener(this);
    private ShareCallback defaultShareListener = new ShareListener(this);
    private LoginCallback defaultLoginListener = new AuthResultListener(this);

    private LoginCallback loginCallback;
    /**
     * Package-visible so the UI listeners can call them; while one is null, the matching listener
     * drops the event.
     */
    QqAuthCallback authCallback;
    ShareCallback shareCallback;

    // true 分享到QQ，false 分享到QQ空间
    static boolean ssoEnabled = true;

    /**
     * Filled from ShareContentManager's Qzone content on the first share, then reused by later
     * shares from this helper.
     */
    private Channel shareContent;

    boolean needRelogin;

    public QqAuthHelper(Activity activity) {
        this.activity = activity;
        this.authCallback = defaultAuthListener;
        this.loginCallback = defaultLoginListener;
        this.shareCallback = defaultShareListener;
    }

    /**
     * Starts a QQ login only when no Tencent object is stored or its session is no longer valid.
     * needRelogin is cleared, so a successful login does not go on into a share. A null activity
     * does nothing.
     */
    public static void loginIfNeeded(Activity activity) {
        if (activity != null) {
            Tencent tencent = PreferencesUtil.getTencent();
            if (tencent == null || !tencent.isSessionValid()) {
                QqAuthHelper helper = new QqAuthHelper(activity);
                helper.setNeedRelogin(false);
                helper.login();
            }
        }
    }

    /**
     * Creates a new QQAuth on every call and replaces any earlier instance; login reuses this same
     * object.
     */
    final void initAuth() {
        qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", UApplication.getInstance());
        if (qqAuth != null && qqAuth.isSessionValid()) {
            if (ssoEnabled) {
                shareToQQ2();
            } else {
                shareToQzone2();
            }
        } else {
            login();
        }
    }

    /**
     * Builds a QQ share bundle with req_type 1. The image is the first tag entry, or a string
     * resource when the tag list is null or empty. The target URL is the content's icon value, or
     * a download-URL resource when that value is empty. Requires qqAuth to be set, because its
     * token is passed to QQShare.
     */
    private void shareToQQ2() {
        Bundle bundle = new Bundle();
        ShareContentManager shareManager = ShareContentManager.getInstance();
        if (shareContent == null) {
            shareContent = shareManager.getQzoneShareContent();
        }
        // With no content available, a toast is shown and nothing is shared, so no share callback
        // fires.
        if (shareContent == null) {
            ToastUtil.showMessageRes(R.string.share_empty);
            return;
        }
        if (shareContent != null) {
            ArrayList<String> list = shareContent.getTags();
            bundle.putInt("req_type", 1);
            if (list != null && list.size() > 0) {
                bundle.putString("imageUrl", list.get(0));
            } else {
                bundle.putString("imageUrl", activity.getString(R.string.friends_share_to_qzone_imageurl));
            }
            bundle.putString("title", shareContent.getTitle());
            if (!TextUtils.isEmpty(shareContent.getIcon())) {
                bundle.putString("targetUrl", shareContent.getIcon());
            } else {
                bundle.putString("targetUrl", activity.getString(R.string.share_hide_download_url));
            }
            bundle.putString("summary", shareContent.getSubtitle());
            bundle.putString("appName", UApplication.getInstance().getString(R.string.app_name));
        }
        QQShare qqShare = new QQShare(UApplication.getInstance(), qqAuth.getQQToken());
        qqShare.shareToQQ(activity, bundle, new QqShareUiListener(this));
    }

    /**
     * Builds the same bundle as the QQ variant, except that imageUrl carries the whole tag list
     * rather than one string and has no fallback image.
     */
    private void shareToQzone2() {
        Bundle bundle = new Bundle();
        ShareContentManager shareManager = ShareContentManager.getInstance();
        if (shareContent == null) {
            shareContent = shareManager.getQzoneShareContent();
        }
        if (shareContent == null) {
            ToastUtil.showMessageRes(R.string.share_empty);
            return;
        }
        if (shareContent != null) {
            ArrayList<String> list = shareContent.getTags();
            bundle.putInt("req_type", 1);
            bundle.putStringArrayList("imageUrl", list);
            bundle.putString("title", shareContent.getTitle());
            if (!TextUtils.isEmpty(shareContent.getIcon())) {
                bundle.putString("targetUrl", shareContent.getIcon());
            }
            else {
                bundle.putString("targetUrl", activity.getString(R.string.share_hide_download_url));
            }
            bundle.putString("summary", shareContent.getSubtitle());
            bundle.putString("appName", UApplication.getInstance().getString(R.string.app_name));
        }
        QzoneShare qzoneShare = new QzoneShare(UApplication.getInstance(), qqAuth.getQQToken());
        qzoneShare.shareToQzone(activity, bundle, new QzoneShareUiListener(this));
    }

    /**
     * Reuses the existing QQAuth if there is one. Any Exception or Error thrown while starting the
     * login is only printed, and no callback reports it.
     */
    private void login() {
        if (qqAuth == null) {
            qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", UApplication.getInstance());
        }
        if (qqAuth != null) {
            try {
                String qqSocpe = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,upload_photo," +
                        "add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info," +
                        "get_intimate_friends_weibo,match_nick_tips_weibo";
                qqAuth.login(activity, qqSocpe, new QqLoginUiListener(this));
            } catch (Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
            } catch (Error error) {
                if (error != null) {
                    error.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles the profile fetch issued after a login. With ret 0 it stores the nickname and
     * reports success to loginCallback. A nonzero ret produces no callback, while a JSON error, an
     * SDK error or a cancel each report a failure with no message.
     */
    class UserInfoListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (loginCallback != null) {
                try {
                    JSONObject jsonResponse = (JSONObject) response;
                    if (jsonResponse.getInt("ret") == 0) {
                        PreferencesUtil.setQqNickname(jsonResponse.getString("nickname"), true);
                        loginCallback.onSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginCallback.onFailure(null);
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (loginCallback != null) {
                loginCallback.onFailure(null);
            }
        }

        @Override
        public void onCancel() {
            if (loginCallback != null) {
                loginCallback.onFailure(null);
            }
        }
    }

    /**
     * Uses its own QQAuth instance rather than the qqAuth field. When that instance has no valid
     * session it returns without calling the listener at all.
     */
    public void getUserInfo2(IUiListener listener) {
        QQAuth mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", UApplication.getInstance());
        if (mQQAuth.isSessionValid()) {
            UserInfo info = new UserInfo(UApplication.getInstance(), mQQAuth.getQQToken());
            info.getUserInfo(listener);
        }
    }

    public void setNeedRelogin(boolean needRelogin) {
        this.needRelogin = needRelogin;
    }

    /**
     * QqLoginUiListener calls onSuccess when the response has ret 0, onFailure with the SDK
     * message or null otherwise, and onCancel2 when the user cancels.
     */
    public interface QqAuthCallback {
        void onSuccess();

        void onFailure(String err);

        void onCancel2();
    }

    /**
     * Called by QqShareUiListener and QzoneShareUiListener; a user cancel arrives here as
     * onFailure(null).
     */
    public interface ShareCallback {
        void onSuccess();

        void onFailure(String err);
    }

    public interface LoginCallback {
        void onSuccess();

        void onFailure(String err);
    }
}
