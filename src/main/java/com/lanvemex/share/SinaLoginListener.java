/*
 * Routes the Sina Weibo authorization result. Success retries SinaShareHelper.share, while failure
 * and cancel each show their own toast and stop there.
 */
package com.lanvemex.share;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.ToastUtil;

class SinaLoginListener implements SinaWeiboHelper.SinaAuthCallback {
    final SinaShareHelper owner;

    SinaLoginListener(SinaShareHelper helper) {
        owner = helper;
    }

    @Override
    public void onSuccess() {
        // share() re-reads the stored token, which the authorization has just saved.
        owner.share();
    }

    @Override
    public void onFailure(Exception e) {
        // The exception itself is not shown, only the fixed OAuth failure text.
        ToastUtil.showMessage(UApplication.getInstance().getString(R.string.more_oauth_sina_fail));
    }

    @Override
    public void onCancel() {
        ToastUtil.showMessage(UApplication.getInstance().getString(R.string.friends_share_oauth_fail));
    }
}
