/*
 * Processes the user-info result of a login request made from RegActivity. After hiding loading
 * and progress, a valid result is stored on the activity. It then either completes login, when
 * submitting is set, or saves the user and opens ResetPswdActivity with extras built from the
 * activity's mode flags. Invalid and null results clear the code field and toast unless skipFlag
 * is set, and invalid ones are counted in codeRetries.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.UserInfoResult;

/**
 * The Class RegLoginCallback2.
 */
class RegLoginCallback2 extends CallbackListener {

    /** The activity. */
    final RegActivity activity;

    /**
     * Instantiates a new reg login callback.
     *
     * @param activity the activity
     */
    RegLoginCallback2(RegActivity activity) {
        this.activity = activity;
    }

    /**
     * Handle login result.
     *
     * @param loginResult the login result
     */
    public void handleLoginResult(UserInfoResult loginResult) {
        activity.hideLoading();
        activity.dismissProgress();
        if (loginResult != null) {
            // The result code is reported before validity is checked, so failed responses are
            // recorded too; the null branch reports -1 instead.
            EventReporter.setLevel(loginResult.getResult());
            if (loginResult.isValid()) {
                activity.userInfo = loginResult;
                if (activity.submitting) {// 密码登录 跳转
                    // pendingFlag is set before onLoginSuccess and is not cleared here, so a
                    // repeated valid callback does not run the login a second time.
                    if (!activity.pendingFlag) {
                        activity.pendingFlag = true;
                        ToastUtil.showMessageRes(R.string.activity_login_success);
                        activity.onLoginSuccess(activity.userInfo);
                    }
                } else {
                    UApplication.getInstance().saveUserInfo(activity.userInfo);
                    // Setting skipFlag stops the failure branches below from toasting while it
                    // stays true.
                    activity.skipFlag = true;
                    Intent resetPswdIntent = new Intent(activity, ResetPswdActivity.class);
                    resetPswdIntent.putExtra("phone", activity.phoneNumber);
                    // Each extra is only added when its flag is true, so on the receiving side a
                    // missing extra stands for false.
                    if (activity.resetPswdMode) {
                        resetPswdIntent.putExtra("is_resetpwd", activity.resetPswdMode);
                    }
                    if (activity.codeLoginMode) {
                        resetPswdIntent.putExtra("is_reset_code", activity.codeLoginMode);
                    }
                    if (activity.registMode) {
                        resetPswdIntent.putExtra("set_pwd", true);
                    }
                    activity.startActivity(resetPswdIntent);
                }
            } else {
                activity.loginCodeEdit.setText("");
                if (!activity.skipFlag) {
                    // Worked example, counting from 0: the first four invalid results raise
                    // codeRetries to 4 and each shows the server's error. Every later invalid
                    // result shows R.string.input_pwd_5 and leaves the counter at 4.
                    if (activity.codeRetries >= 4) {
                        ToastUtil.showMessage(activity.getString(R.string.input_pwd_5));
                    } else {
                        activity.codeRetries++;
                        ToastUtil.showMessage(loginResult.getErrorDesc());
                    }

                }
            }
        } else {
            EventReporter.setLevel(-1);
            activity.loginCodeEdit.setText("");
            if (!activity.skipFlag) {
                // submitting chooses between the register-failure message and the
                // code-check-failure message.
                ToastUtil.showMessageRes(activity.submitting ? R.string.activity_login_register_fail
                        : R.string.activity_login_checkcode_fail);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.lanvemex.http.CallbackListener#onSuccess(java.lang.Object)
     */
    @Override
    public void onSuccess(Object data) {
        UserInfoResult loginResult = (UserInfoResult) data;
        handleLoginResult(loginResult);
    }

}
