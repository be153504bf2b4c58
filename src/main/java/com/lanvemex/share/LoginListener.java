/*
 * Default QQ authorization callback for the auth helper. On success it records an analytics event,
 * saves the QQ token, broadcasts event 557, and may resume the pending share through initAuth. It
 * then fetches the user profile, whose result goes to the helper's UserInfoListener. Failure and
 * cancel broadcast event 507, with 8 as the argument on the QQ path and 7 on the Qzone path.
 */
package com.lanvemex.share;

import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.task.TaskPage;

class LoginListener implements QqAuthHelper.QqAuthCallback {
    final QqAuthHelper owner;

    LoginListener(QqAuthHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        // Analytics are skipped when the request came from the MY_INFO page; the static ssoEnabled
        // flag picks QQ or Qzone reporting.
        if (owner.taskType != TaskPage.MY_INFO) {
            if (owner.ssoEnabled) {
                EventReporter.reportQqShare(owner.activity, owner.taskType, "授权成功");
            } else {
                EventReporter.reportQzoneShare(owner.activity, owner.taskType, "授权成功");
            }
        }
        PreferencesUtil.saveQqToken(owner.qqAuth.getQQToken());
        UCore.getInstance().notifyListeners(557, null);
        // initAuth runs again only when needRelogin is true. If the session is now valid, it goes
        // straight to the QQ or Qzone share instead of logging in. loginIfNeeded sets the flag to
        // false, so a plain login stops here.
        if (owner.needRelogin) {
            owner.initAuth();
        }
        owner.getUserInfo2(owner.new UserInfoListener());
    }

    @Override
    public void onFailure(String err) {
        if (owner.ssoEnabled) {
            UCore.getInstance().notifyListeners(507, Integer.valueOf(8));
            if (owner.taskType != TaskPage.MY_INFO) {
                EventReporter.reportQqShare(owner.activity, owner.taskType, "授权失败");
            }
        } else {
            UCore.getInstance().notifyListeners(507, Integer.valueOf(7));
            if (owner.taskType != TaskPage.MY_INFO) {
                EventReporter.reportQzoneShare(owner.activity, owner.taskType, "授权失败");
            }
        }
        // A non-empty SDK error message is shown as it is; a null or empty one falls back to the
        // generic QQ auth-failed string.
        if (!TextUtils.isEmpty(err)) {
            ToastUtil.showMessage(err);
        } else {
            ToastUtil.showMessageRes(R.string.auth_failed_QQ);
        }
    }

    @Override
    public void onCancel2() {
        if (owner.ssoEnabled) {
            UCore.getInstance().notifyListeners(507, Integer.valueOf(8));
            if (owner.taskType != TaskPage.MY_INFO) {
                EventReporter.reportQqShare(owner.activity, owner.taskType, "授权取消");
            }
        } else {
            UCore.getInstance().notifyListeners(507, Integer.valueOf(7));
            if (owner.taskType != TaskPage.MY_INFO) {
                EventReporter.reportQzoneShare(owner.activity, owner.taskType, "授权取消");
            }
        }
    }
}
