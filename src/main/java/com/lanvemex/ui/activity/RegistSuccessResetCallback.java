/*
 * Completes setting a password on RegistSuccessActivity. A valid ResetPswdResult stores the new
 * password and its encrypted form, marks a password as set, and saves any returned token. It then
 * dispatches events 141 and 106 through UCore, opens MainActivity and finishes this screen. An
 * invalid or null result only toasts and leaves the screen open for another try.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.ResetPswdResult;

/**
 * The Class RegistSuccessResetCallback.
 */
class RegistSuccessResetCallback extends CallbackListener {

    /** The activity. */
    final RegistSuccessActivity activity;

    /**
     * Instantiates a new regist success reset callback.
     *
     * @param activity the activity
     */
    RegistSuccessResetCallback(RegistSuccessActivity activity) {
        this.activity = activity;
    }

    /**
     * Handle reset result.
     *
     * @param resetResult the reset result
     */
    public void handleResetResult(ResetPswdResult resetResult) {
        // Loading is hidden before any branch, so it disappears on every outcome, including a null
        // result.
        activity.hideLoading();
        Intent mainIntent;
        if (resetResult != null) {
            if (resetResult.isValid()) {
                ToastUtil.showMessageRes(R.string.reset_pswd_success);
                PreferencesUtil.setPassword(activity.newPassword);
                PreferencesUtil.setPasswordMd5(activity.encryptedPassword);
                PreferencesUtil.setPwdSet(true);// 已设过密码
                // The stored token is only replaced when the response carries a non-empty one;
                // otherwise the earlier token preferences stay as they were.
                if (!TextUtils.isEmpty(resetResult.getAt())) {
                    PreferencesUtil.setUserToken(resetResult.getAt());
                    // The cast to long happens before multiplying by 1000, so the product cannot
                    // wrap in int arithmetic. For example, 3000000 * 1000 = 3000000000, which is
                    // above Integer.MAX_VALUE.
                    PreferencesUtil.saveUserToken(((long) resetResult.getTokenDuration()) * 1000);
                }
                UCore.getInstance().dispatchEvent(141, null);
                UCore.getInstance().dispatchEvent(106, null);
                mainIntent = new Intent(activity, MainActivity.class);
                activity.startActivity(mainIntent);
                activity.finish();
            } else {
                ToastUtil.showMessage(resetResult.getErrorDesc());
            }
        } else {
            ToastUtil.showMessageRes(R.string.reset_pswd_fail);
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
