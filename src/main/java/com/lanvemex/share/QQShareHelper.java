/*
 * Shares to QQ through the Tencent SDK, authorizing first when the session is invalid. The static
 * share entry stores the mode in qqMode, builds a helper and calls dispatchShare. dispatchShare
 * either starts reAuthorize or builds a Bundle from the Channel and posts an SDK share call to the
 * main thread. The listener classes of this package read this helper's package-private fields and
 * the static shareType and qqMode, which every instance shares, so the latest share call sets the
 * mode all listeners see.
 */
package com.lanvemex.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.lanvemex.UApplication;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.contact2.Channel;
import com.lanvemex.task.ShareContentManager;
import com.lanvemex.task.TaskPage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QQShareHelper {
    /**
     * 全局的主线程Handler
     */
    private static Handler mainHandler;
    /**
     * Guards the lazy creation of mainHandler in getMainHandler.
     */
    private static Object handlerLock = new Object();
    /**
     * 分享入口标识, 从哪里进行的分享
     */
    public static TaskPage shareType = TaskPage.TASK_LIST;
    /**
     * 是否分享给QQ好友（否则分享到QQ空间）
     */
    static boolean qqMode = true;

    /**
     * These fields are package-private so the listener and runnable classes can reach the
     * activity, the SDK instance and the autoShare flag.
     */
    Activity activity;
    AuthCallback authCallbackRef;
    private UserInfoCallback userInfoCallbackRef;
    ShareCallback shareCallbackRef;
    Tencent tencent;

    private Channel shareData;
    /**
     * Field initializers run before the constructor bodies, so these callbacks already exist when
     * the constructors copy them into the Ref fields. QQUserInfoListener calls
     * userInfoCallbackRef.
     */
    private AuthCallback authCallback = new QQAuthListener(this);
    private ShareCallback shareCallback = new QQShareListener(this);
    private UserInfoCallback userInfoCallback = new QQUserInfoCallbackListener(this);
    IUiListener qqShareListener = new PrimaryShareUiListener(this);
    IUiListener qzoneShareListener = new SecondaryShareUiListener(this);
    /**
     * 授权成功后是否自动分享
     */
    boolean autoShare;


    /**
     * Without share data, the share methods fall back to ShareContentManager's content.
     */
    public QQShareHelper(Activity activity) {
        this.activity = activity;
        authCallbackRef = authCallback;
        userInfoCallbackRef = userInfoCallback;
        shareCallbackRef = shareCallback;
        tencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", activity);
    }

    public QQShareHelper(Activity activity, Channel shareData) {
        this.activity = activity;
        this.shareData = shareData;
        authCallbackRef = authCallback;
        userInfoCallbackRef = userInfoCallback;
        shareCallbackRef = shareCallback;
        tencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", activity);
    }


    /**
     * Authorization only starts when no Tencent instance is stored or its session is invalid.
     * autoShare is false, so success saves the token and loads the user info without sharing.
     */
    public static void authorize(Activity activity) {
        if (activity != null) {
            Tencent tencent = PreferencesUtil.getTencent();
            if (tencent == null || !tencent.isSessionValid()) {
                QQShareHelper shareHelper = new QQShareHelper(activity);
                shareHelper.setAutoShare(false);
                shareHelper.reAuthorize();
            }
        }
    }


    public static void share(Activity activity, Channel shareData, boolean isQQShare) {
        if (activity != null) {
            // qqMode is set before the helper is built because dispatchShare and every later
            // callback read the static.
            qqMode = isQQShare;
            QQShareHelper shareHelper = new QQShareHelper(activity, shareData);
            shareHelper.setAutoShare(true);
            shareHelper.dispatchShare();
        }
    }

    /**
     * 分发分享（QQ好友或者QQ空间）
     */
    final void dispatchShare() {
        // An invalid session triggers reauthorization. When QQAuthListener.onSuccess then runs
        // with autoShare true, it calls dispatchShare again.
        if (!tencent.isSessionValid()) {
            reAuthorize();
        } else {
            // qqMode true takes shareToQzone, whose runnable calls Tencent.shareToQQ. qqMode false
            // takes shareToQQ, whose runnable calls Tencent.shareToQzone.
            if (qqMode) {
                shareToQzone();
            } else {
                shareToQQ();
            }
        }
    }

    /**
     * 分享到QQ空间
     */
    private void shareToQQ() {
        Bundle bundle = null;
        ShareContentManager manager = ShareContentManager.getInstance();
        // Null share data falls back to ShareContentManager's Qzone content. If that is also null,
        // only a toast is shown and nothing is posted.
        if (shareData == null) {
            shareData = manager.getQzoneShareContent();
        }

        if (shareData == null) {
            ToastUtil.showMessageRes(R.string.share_empty);
        } else {
            bundle = new Bundle();
            if (shareData != null) {
                // All tags go in as a string list under imageUrl. shareToQzone instead sends only
                // the first tag.
                ArrayList<String> imageUrls = shareData.getTags();
                bundle.putInt("req_type", 1);
                bundle.putStringArrayList("imageUrl", imageUrls);
                bundle.putString("title", shareData.getTitle());
                // An empty icon falls back to the download URL string resource as the link target.
                if (!TextUtils.isEmpty(shareData.getIcon())) {
                    bundle.putString("targetUrl", shareData.getIcon());
                } else {
                    bundle.putString("targetUrl", activity.getString(R.string.share_hide_download_url));
                }
                bundle.putString("summary", shareData.getSubtitle());
                bundle.putString("appName", UApplication.getInstance().getString(R.string.app_name));
            }
            // The SDK call is posted to the main-thread Handler, so it runs on the UI thread even
            // when this method is called from a worker thread.
            getMainHandler().post(new QzoneShareRunnable(this, bundle));
        }
    }

    /**
     * 分享给QQ好友
     */
    private void shareToQzone() {
        Bundle bundle = null;
        ShareContentManager manager = ShareContentManager.getInstance();
        if (shareData == null) {
            shareData = manager.getQzoneShareContent();
        }

        if (shareData == null) {
            ToastUtil.showMessageRes(R.string.share_empty);
        } else {
            bundle = new Bundle();
            if (shareData != null) {
                ArrayList<String> imageUrls = shareData.getTags();
                bundle.putInt("req_type", 1);
                // Only the first tag is used; for example, tags [a, b] send just a. A null or
                // empty tag list uses the image URL string resource instead.
                if (imageUrls != null && imageUrls.size() > 0) {
                    bundle.putString("imageUrl", imageUrls.get(0));
                } else {
                    bundle.putString("imageUrl", activity.getString(R.string.friends_share_to_qzone_imageurl));
                }
                bundle.putString("title", shareData.getTitle());
                if (!TextUtils.isEmpty(shareData.getIcon())) {
                    bundle.putString("targetUrl", shareData.getIcon());
                } else {
                    bundle.putString("targetUrl", activity.getString(R.string.share_hide_download_url));
                }
                bundle.putString("summary", shareData.getSubtitle());
                bundle.putString("appName", UApplication.getInstance().getString(R.string.app_name));
            }

            getMainHandler().post(new QQShareRunnable(this, bundle));
        }
    }


    /**
     * 获取全局的主线程Handler
     */
    private Handler getMainHandler() {
        // Creates one process-wide Handler on the main looper on first use, checking again inside
        // handlerLock before creating it.
        if (mainHandler == null) {
            synchronized (handlerLock) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }


    private void reAuthorize() {
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", UApplication.getInstance());
        }
        if (tencent != null) {
            try {
                tencent.reAuth(activity,
                        "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,upload_photo,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo",
                        new AuthUiListener(this));
            } catch (Exception e) {
                // Any Exception or Error from the SDK is printed and swallowed instead of reaching
                // the caller.
                if (e != null) {
                    e.printStackTrace();
                }
            } catch (Error e) {
                if (e != null) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 请求QQ用户信息
     */
    public void requestUserInfo(IUiListener listener) {
        // Does nothing when the session is invalid, so the listener is then never called.
        if (tencent.isSessionValid()) {
            UserInfo mInfo = new UserInfo(UApplication.getInstance(), tencent.getQQToken());
            mInfo.getUserInfo(listener);
        }
    }


    public void setAutoShare(boolean autoShare) {
        this.autoShare = autoShare;
    }


    public interface ShareCallback {
        void onSuccess();

        void onFail(String msg);
    }


    public interface AuthCallback {
        void onSuccess();

        void onFail(String msg);

        void onCancel();
    }

    public interface UserInfoCallback {
        void onSuccess();

        void onFail(String msg);
    }


    /**
     * Inner listener for the SDK profile request. It forwards each outcome to the owning helper's
     * userInfoCallbackRef, and maps cancel and error to onFail(null).
     */
    class QQUserInfoListener implements IUiListener {

        @Override
        public void onCancel() {
            if (userInfoCallbackRef != null) {
                userInfoCallbackRef.onFail(null);
            }
        }

        @Override
        public void onComplete(Object response) {
            if (userInfoCallbackRef != null) {
                try {
                    JSONObject userInfoJson = (JSONObject) response;
                    // A ret of 0 stores the nickname and reports success. Any other ret calls
                    // neither callback.
                    if (userInfoJson.getInt("ret") == 0) {
                        String nickname = userInfoJson.getString("nickname");
                        PreferencesUtil.setQqNickname(nickname, true);
                        AppLogger.info("TecentShareHelper", nickname + "nickname");
                        userInfoCallbackRef.onSuccess();
                    }
                } catch (JSONException e) {
                    // A missing ret or nickname key throws JSONException, which is reported as a
                    // failure.
                    e.printStackTrace();
                    userInfoCallbackRef.onFail(null);
                }
            }
        }

        @Override
        public void onError(UiError e) {
            if (userInfoCallbackRef != null) {
                userInfoCallbackRef.onFail(null);
            }
        }
    }
}
