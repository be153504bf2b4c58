package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.CodeResult;

/**
 * The Class RegCodeCallback.
 */
class RegCodeCallback extends CallbackListener {

    /** The activity. */
    final RegActivity activity;

    /**
     * Instantiates a new reg code callback.
     *
     * @param activity the activity
     */
    RegCodeCallback(RegActivity activity) {
        this.activity = activity;
    }

    /**
     * Handle code result.
     *
     * @param codeResult the code result
     */
    public void handleCodeResult(CodeResult codeResult) {
        // Loading is hidden on every path, before any toast.
        activity.hideLoading();
        // A null result gets a generic failure message. An invalid result shows the server's own
        // error text.
        if (codeResult != null) {
            if (codeResult.isValid()) {
                // Only a valid result moves the screen on to code entry.
                activity.showInputCodeStep();
            } else {
                ToastUtil.showMessage(codeResult.getErrorDesc());
            }
        } else {
            ToastUtil.showMessageRes(R.string.activity_login_getcode_fail);
        }
    }

    /* (non-Javadoc)
     * @see com.lanvemex.http.CallbackListener#onSuccess(java.lang.Object)
     */
    @Override
    public void onSuccess(Object data) {
        // Throws ClassCastException if the payload is not a CodeResult.
        CodeResult codeResult = (CodeResult) data;
        handleCodeResult(codeResult);
    }
}
