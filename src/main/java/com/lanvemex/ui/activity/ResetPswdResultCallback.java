/*
 * Handles the answer to a password set or reset from ResetPswdActivity. A null or invalid result
 * only toasts. A valid one first saves the password, its encrypted form, the set flag and any
 * returned token, then acts on the first matching activity flag: isLogoutResetPwd logs out,
 * isSetPwd or isResetCode calls requestLogin, and isResetPwd opens MainActivity. When none of
 * these flags is set, nothing follows the saved preferences.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.ResetPswdResult;

/**
 * The Class ResetPswdResultCallback.
 */
class ResetPswdResultCallback extends CallbackListener {

    /** The activity. */
    final ResetPswdActivity activity;

    /**
     * Instantiates a new reset pswd result callback.
     *
     * @param activity the activity
     */
    ResetPswdResultCallback(ResetPswdActivity activity) {
        this.activity = activity;
    }

    /**
     * Handle reset result.
     *
     * @param resetResult the reset result
     */
    public void handleResetResult(ResetPswdResult resetResult) {
        activity.hideLoading();
        Intent mainIntent;
        // The early return skips every preference write, so a null response changes no stored
        // password state.
        if (resetResult == null) {
            ToastUtil.showMessageRes(R.string.reset_pswd_fail);
            return;
        }
        if (resetResult.isValid()) {
            ToastUtil.showMessageRes(R.string.reset_pswd_success);
            PreferencesUtil.setPassword(activity.newPassword);
            PreferencesUtil.setPasswordMd5(activity.encryptedPassword);
            PreferencesUtil.setPwdSet(true);// 已设过密码
            if (!TextUtils.isEmpty(resetResult.getAt())) {
                PreferencesUtil.setUserToken(resetResult.getAt());
                // Widening to long before the multiply keeps a large duration from overflowing
                // int; for example, 3000000 * 1000 = 3000000000.
                PreferencesUtil.saveUserToken(((long) resetResult.getTokenDuration()) * 1000);
            }
            // The branches are exclusive and tested in this order: if isLogoutResetPwd and
            // isResetPwd are both true, only the logout runs.
            if (activity.isLogoutResetPwd) {
                ToastUtil.showMessage("设置密码成功，退出登录");
                UApplication.getInstance().logout();
            } else if (activity.isSetPwd || activity.isResetCode) {
                // This branch leaves the activity open, unlike the isResetPwd branch, which
                // finishes it.
                activity.requestLogin();
            }
            else if (activity.isResetPwd) {
                UCore.getInstance().dispatchEvent(141, null);
                UCore.getInstance().dispatchEvent(106, null);
                mainIntent = new Intent(activity, MainActivity.class);
                activity.startActivity(mainIntent);
                // Listeners are notified after MainActivity is started and before this screen
                // finishes.
                UCore.getInstance().notifyListeners(505, null);
                activity.finish();
            }
        } else {
            ToastUtil.showMessage(resetResult.getErrorDesc());
        }
    }

    /* (non-Javadoc)
     * @see com.lanvemex.http.CallbackListener#onSuccess(java.lang.Object)
     */
    @Override
    public void onSuccess(Object data) {
        ResetPswdResult resetResult = (ResetPswdResult) data;

        handleResetResult(resetResult);
    }

}
