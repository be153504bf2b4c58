/*
 * Handles a login user-info response on ResetPswdActivity. A valid result toasts success and is
 * passed to activity.onLoginSuccess. An invalid or null result toasts an error, starts RegActivity
 * from the application context and finishes this screen, so the user does not stay on it after a
 * failed login.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.UserInfoResult;

/**
 * The Class ResetPswdUserInfoCallback.
 */
class ResetPswdUserInfoCallback extends CallbackListener {

    /** The activity. */
    final ResetPswdActivity activity;

    /**
     * Instantiates a new reset pswd user info callback.
     *
     * @param activity the activity
     */
    ResetPswdUserInfoCallback(ResetPswdActivity activity) {
        this.activity = activity;
    }

    /**
     * Handle user info.
     *
     * @param userInfoResult the user info result
     */
    public void handleUserInfo(UserInfoResult userInfoResult) {

        if (userInfoResult != null) {
            if (userInfoResult.isValid()) {
                ToastUtil.showMessageRes(R.string.activity_login_success);
                activity.onLoginSuccess(userInfoResult);
            } else {
                ToastUtil.showMessage(userInfoResult.getErrorDesc());
                // No "regist" extra is put on this Intent, unlike the RegActivity start in
                // SelectRegistRegClickListener.
                Intent regIntent = new Intent(activity.getApplicationContext(), RegActivity.class);
                activity.startActivity(regIntent);
                activity.finish();
            }
        } else {
            // A null response has no server error text, so a fixed failure message is shown before
            // the same redirect as the invalid case.
            ToastUtil.showMessageRes(R.string.activity_login_register_fail);
            Intent regIntent = new Intent(activity.getApplicationContext(), RegActivity.class);
            activity.startActivity(regIntent);
            activity.finish();
        }

    }

    /* (non-Javadoc)
     * @see com.lanvemex.http.CallbackListener#onSuccess(java.lang.Object)
     */
    @Override
    public void onSuccess(Object data) {
        UserInfoResult userInfoResult = (UserInfoResult) data;
        handleUserInfo(userInfoResult);
    }

}
