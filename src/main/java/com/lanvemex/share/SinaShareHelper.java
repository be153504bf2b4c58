/*
 * Shares a title and summary as a Sina Weibo post, authorizing first when the stored token is
 * missing or expired. With requireFollowers set, posting needs at least 20 followers, and a
 * successful post then requests a lottery. The listener classes call back into share, startOauth,
 * dismissProgress and lottery, so one share can pass through authorization, follower lookup and
 * posting.
 */
package com.lanvemex.share;

import android.app.Activity;

import com.huyingcall.youliao.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.lanvemex.UApplication;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.http.HttpApi;
import com.lanvemex.ui.view.CustomDialog;

public class SinaShareHelper {
    static String TAG = "SinaShareHelper";

    /**
     * Holds only the most recent loading dialog; dismissProgress clears it.
     */
    private CustomDialog progressDialog;

    private SsoHandler ssoHandler;
    private SinaWeiboHelper sinaAuthHelper;
    private SinaWeiboHelper.SinaAuthCallback loginListener = new SinaLoginListener(this);
    private SinaWeiboHelper.PostCallback shareListener = new SinaShareListener(this);
    private SinaWeiboHelper.FollowersCallback followerListener = new SinaFollowerListener(this);

    Activity activity;
    private String shareTitle;
    private String shareSummary;

    /**
     * 是否需要关注数量
     */
    boolean requireFollowers;
    /**
     * 分享成功后是否关闭Activity
     */
    boolean finishOnSuccess;


    public SinaShareHelper(Activity activity, String title, String summary, boolean requireFollowers, boolean finishOnSuccess) {
        this.activity = activity;
        this.shareTitle = title;
        this.shareSummary = summary;
        this.requireFollowers = requireFollowers;
        this.finishOnSuccess = finishOnSuccess;
        sinaAuthHelper = new SinaWeiboHelper(activity);
        ssoHandler = sinaAuthHelper.getSsoHandler();
    }


    private void showProgress(String msg) {
        progressDialog = CustomDialog.showLoading(activity, msg, null, false);
        progressDialog.show();
    }


    final void startOauth() {
        sinaAuthHelper.authorize(loginListener);
    }


    private void shareWithToken() {
        String uid = PreferencesUtil.getSinaUid();
        Oauth2AccessToken token = PreferencesUtil.getSinaToken();
        try {
            // Any exception from reading the token or starting the request is printed and
            // swallowed. No progress dialog is shown for this lookup.
            sinaAuthHelper.getFollowersCount(uid, token.getToken(), followerListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    final void showNotEnoughFollowers() {
        // Confirm retries authorization. Cancel closes the activity only when finishOnSuccess is
        // set.
        CustomDialog.showConfirm(activity, activity.getString(R.string.dialog_title_alert),
                activity.getString(R.string.more_sina_follower_not_enough), activity.getString(R.string.dialog_btn_sure),
                new RetryAuthClickListener(this), activity.getString(R.string.dialog_btn_cancel), new FinishClickListener(this));
    }


    final void dismissProgress() {
        if (progressDialog != null) {
            // The reference is cleared even when the dialog is not showing or the activity is
            // gone, so a second call does nothing.
            if (progressDialog.isShowing() && CommonUtils.isActivityAlive(activity)) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }


    public SsoHandler getSsoHandler() {
        return ssoHandler;
    }

    /**
     * The login and follower listeners call this again, so each pass re-reads the stored token and
     * the cached follower count.
     */
    public void share() {
        Oauth2AccessToken token = PreferencesUtil.getSinaToken();
        if (token == null || !token.isSessionValid()) {
            startOauth();
            return;
        }
        if (!requireFollowers) {
            showProgress(activity.getString(R.string.friends_share_sina_later));
            sinaAuthHelper.postStatus(shareTitle, shareSummary, shareListener);
            return;
        }
        int count = PreferencesUtil.getSinaFollowCount();
        // A cached count below 20 triggers a fresh lookup. For example, with 12 cached the count
        // is fetched, and SinaFollowerListener calls share again only if the new value reaches 20,
        // so this does not loop.
        if (count < 20) {
            shareWithToken();
        } else {
            showProgress(activity.getString(R.string.friends_share_sina_later));
            sinaAuthHelper.postStatus(shareTitle, shareSummary, shareListener);
        }
    }


    /**
     * 请求抽奖
     */
    public void lottery() {
        // LotteryCallback dismisses this dialog and also finishes the activity.
        showProgress(UApplication.getInstance().getString(R.string.more_sina_lottery));
        HttpApi.getLottery(6, new LotteryCallback(this), "");
    }
}
