/*
 * Handles the outcome of QQ authorization for a QQShareHelper. Success stores the QQ token,
 * notifies core listeners with event 557, resumes the share when autoShare is on and then fetches
 * the user's profile. Failure and cancel emit event 507 with 8 when qqMode is true or 7 otherwise,
 * and report the outcome unless the share came from TaskPage.MY_INFO.
 */
package com.lanvemex.share;

import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.task.TaskPage;

class QQAuthListener implements QQShareHelper.AuthCallback {
    final QQShareHelper owner;

    QQAuthListener(QQShareHelper helper) {
        owner = helper;
    }

    @Override
    public void onSuccess() {
        // Shares started from TaskPage.MY_INFO are not reported, and the static qqMode picks which
        // report method runs.
        if (QQShareHelper.shareType != TaskPage.MY_INFO) {
            if (QQShareHelper.qqMode) {
                EventReporter.reportQqShare(owner.activity, QQShareHelper.shareType, "授权成功");
            } else {
                EventReporter.reportQzoneShare(owner.activity, QQShareHelper.shareType, "授权成功");
            }
        }
        PreferencesUtil.saveQqToken(owner.tencent.getQQToken());
        UCore.getInstance().notifyListeners(557, null);

        // With autoShare true, dispatchShare now finds a valid session and shares instead of
        // authorizing again. QQShareHelper.authorize sets autoShare false, so only the token is
        // saved and the profile is loaded.
        if (owner.autoShare) {
            owner.dispatchShare();
        }
        // 收集用户信息数据
        owner.requestUserInfo(owner.new QQUserInfoListener());
    }

    @Override
    public void onFail(String msg) {
        if (QQShareHelper.qqMode) {
            UCore.getInstance().notifyListeners(507, 8);
            if (QQShareHelper.shareType != TaskPage.MY_INFO) {
                EventReporter.reportQqShare(owner.activity, QQShareHelper.shareType, "授权失败");
            }
        } else {
            UCore.getInstance().notifyListeners(507, 7);
            if (QQShareHelper.shareType != TaskPage.MY_INFO) {
                EventReporter.reportQzoneShare(owner.activity, QQShareHelper.shareType, "授权失败");
            }
        }

        // A null or empty message falls back to the generic QQ auth failure text. Cancel, below,
        // shows no toast at all.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showMessage(msg);
        } else {
            ToastUtil.showMessageRes(R.string.auth_failed_QQ);
        }
    }

    @Override
    public void onCancel() {
        if (QQShareHelper.qqMode) {
            UCore.getInstance().notifyListeners(507, 8);
            if (QQShareHelper.shareType != TaskPage.MY_INFO) {
                EventReporter.reportQqShare(owner.activity, QQShareHelper.shareType, "授权取消");
            }
        } else {
            UCore.getInstance().notifyListeners(507, 7);
            if (QQShareHelper.shareType != TaskPage.MY_INFO) {
                EventReporter.reportQzoneShare(owner.activity, QQShareHelper.shareType, "授权取消");
            }
        }
    }
}
