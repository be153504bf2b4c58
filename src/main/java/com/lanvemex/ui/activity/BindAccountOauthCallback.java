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
        ToastUtil.showMessageRes(R.string.more_oauth_sina_cancle);
    }

    @Override
    public void onFailure(Exception e) {
        // Failure only shows a toast; bind state is not refreshed.
        ToastUtil.showMessageRes(R.string.more_oauth_sina_fail);
    }

    /**
     * The already_oauth label and the bind-state refresh happen in onCancel, not in onSuccess.
     */
    @Override
    public void onCancel() {
        activity.sinaNicknameView.setText(activity.getString(R.string.already_oauth));
        activity.refreshBindState();
    }
}
