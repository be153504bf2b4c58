/*
 * Handles the server's answer to a phone-number check. onSuccess casts the payload to
 * CheckPhoneResult and passes it to handleCheckPhone, which ends in one of three ways: a toast on
 * failure, a code request for a number that exists, or, in code-login mode, an offer to register
 * an unknown number. The loading indicator is left showing only on the code-request path, because
 * that request carries the flow on.
 */
package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.CheckPhoneResult;
import com.lanvemex.ui.view.CustomDialog;

/**
 * The Class RegCheckPhoneCallback.
 */
class RegCheckPhoneCallback extends CallbackListener {

    /** The activity. */
    final RegActivity activity;

    /**
     * Instantiates a new reg check phone callback.
     *
     * @param activity the activity
     */
    RegCheckPhoneCallback(RegActivity activity) {
        this.activity = activity;
    }

    /**
     * Handle check phone.
     *
     * @param checkResult the check result
     */
    public void handleCheckPhone(CheckPhoneResult checkResult) {
        // A null result counts as a failed check and gets a generic message, since there is no
        // server error text to show.
        if (checkResult == null) {
            activity.hideLoading();
            ToastUtil.showMessageRes(R.string.login_check_phone_fail);
            return;
        }
        if (!checkResult.isValid()) {
            activity.hideLoading();
            ToastUtil.showMessage(checkResult.getErrorDesc());
            return;
        }
        // For a known number, the notice label depends on codeLoginMode. skipFlag is cleared
        // before the code request, and hideLoading is left for whatever handles that request.
        if (checkResult.isExist()) {
            if (activity.codeLoginMode) {
                EventReporter.onNotice(activity, "忘记密码");
            } else {
                EventReporter.onNotice(activity, "登录");
            }
            activity.skipFlag = false;
            activity.requestCode(2, activity.phoneNumber);
        } else {
            // For an unknown number outside code-login mode, the only effect is hiding the loading
            // indicator. In code-login mode, the dialog's confirm button gets a
            // RegNotRegisteredClickListener, which reaches the activity through this callback.
            activity.hideLoading();
            if (activity.codeLoginMode) {
                CustomDialog.showConfirm(activity, "", activity.getString(R.string.login_not_regist_alert),
                        activity.getString(R.string.dialog_btn_sure), new RegNotRegisteredClickListener(this), null, null);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.lanvemex.http.CallbackListener#onSuccess(java.lang.Object)
     */
    @Override
    public void onSuccess(Object data) {
        // A payload that is not a CheckPhoneResult throws ClassCastException here; a null payload
        // passes through as null.
        CheckPhoneResult checkResult = (CheckPhoneResult) data;
        handleCheckPhone(checkResult);
    }

}
