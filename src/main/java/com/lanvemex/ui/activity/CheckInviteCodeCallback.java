/*
 * Handles the server's answer to an invite or exchange code check for an ExchangeCodeActivity. The
 * activity's checking flag picks the toast text. On success it clears the input and hands the
 * submitted code back to the activity.
 */
package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.data.UserBusinessManager;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.CheckInviteCodeResult;

class CheckInviteCodeCallback extends CallbackListener {
    final ExchangeCodeActivity activity;

    CheckInviteCodeCallback(ExchangeCodeActivity activity) {
        this.activity = activity;
    }

    /**
     * The loading indicator is dismissed first, so it closes on every outcome. Any valid result
     * refreshes surplus time, even when the code is not accepted; a null result and a server error
     * each only toast.
     */
    public void handleResult(CheckInviteCodeResult result) {
        activity.dismissLoading();
        if (result == null) {
            ToastUtil.showMessageRes(activity.checking ? R.string.more_exchangecode_check_invitecode_fail : R.string.more_exchangecode_check_exchangecode_fail);
        } else if (result.isValid()) {
            UserBusinessManager.loadSurplusTimeByType(null);
            if (result.isOK()) {
                activity.codeInput.setText("");
                activity.checkInviteCode(activity.submittedCode);
            } else {
                ToastUtil.showMessageRes(activity.checking ? R.string.more_exchangecode_invitecode_is_used : R.string.more_exchangecode_exchangecode_is_used);
            }
        } else {
            ToastUtil.showMessage(result.getErrorDesc());
        }
    }

    @Override
    public void onSuccess(Object response) {
        // A null response casts to null and reaches the failure toast; a response of any other
        // type throws ClassCastException.
        handleResult((CheckInviteCodeResult) response);
    }
}
