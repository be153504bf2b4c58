/*
 * Completes a feedback submission in a FeedBackActivity. After dismissing the loading indicator it
 * toasts failure for a null or invalid result. Otherwise it toasts success, clears the content
 * input and finishes the activity.
 */
package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.BaseResult;

class FeedbackCallback extends CallbackListener {
    final FeedBackActivity activity;

    FeedbackCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    public void handleResult(BaseResult result) {
        activity.dismissLoading();
        // On failure the typed content is kept, so the user can resubmit without retyping it.
        if (result == null || !result.isValid()) {
            ToastUtil.showMessageRes(R.string.more_feedback_submit_fail);
        } else {
            ToastUtil.showMessageRes(R.string.more_feedback_submit_success);
            activity.contentInput.setText("");
            activity.finish();
        }
    }

    @Override
    public void onSuccess(Object response) {
        handleResult((BaseResult) response);
    }
}
