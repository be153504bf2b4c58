package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.CodeResult;

/**
 * The Class RegCodeSentCallback.
 */
class RegCodeSentCallback extends CallbackListener {

    /** The activity. */
    final RegActivity activity;

    /**
     * Instantiates a new reg code sent callback.
     *
     * @param activity the activity
     */
    RegCodeSentCallback(RegActivity activity) {
        this.activity = activity;
    }

    /**
     * Handle code sent.
     *
     * @param codeResult the code result
     */
    public void handleCodeSent(CodeResult codeResult) {
        // Loading is hidden first on every path, so a failure does not leave the spinner up.
        activity.hideLoading();
        if (codeResult != null) {
            if (codeResult.isValid()) {
                ToastUtil.showMessageRes(R.string.activity_login_getcode_success);
                // 60 * 1000 = 60000. Read as milliseconds, this is a one-minute countdown. It
                // starts only after a valid send.
                activity.startCountdown(60 * 1000);
            } else {
                // An invalid result shows the server's error text and starts no countdown.
                ToastUtil.showMessage(codeResult.getErrorDesc());
            }
        } else {
            // A null result means no usable reply, so a generic failure text is shown.
            ToastUtil.showMessageRes(R.string.activity_login_getcode_fail);
        }
    }

    /* (non-Javadoc)
     * @see com.lanvemex.http.CallbackListener#onSuccess(java.lang.Object)
     */
    @Override
    public void onSuccess(Object data) {
        CodeResult codeResult = (CodeResult) data;
        handleCodeSent(codeResult);
    }

}
