/*
 * Receives the Sina Weibo authorization outcome. Success puts the already-authorized label into
 * sinaNicknameView and refreshes the bind state; failure and cancel each show their own toast with
 * no other change.
 */
package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.share.SinaWeiboHelper;

class BindAccountOauthCallback implements SinaWeiboHelper.SinaAuthCallback {
    final BindAccountActivity activity;

    BindAccountOauthCallback(BindAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.sinaNicknameView.setText(activity.getString(R.string.already_oauth));
        activity.refreshBindState();
    }

    @Override
    public void onFailure(Exception e) {
        ToastUtil.showMessageRes(R.string.more_oauth_sina_fail);
    }

    @Override
    public void onCancel() {
        ToastUtil.showMessageRes(R.string.more_oauth_sina_cancle);
    }
}
