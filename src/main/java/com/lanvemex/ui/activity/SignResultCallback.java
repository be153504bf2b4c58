/*
 * Routes the sign-in detail reply to one of three outcomes.
 */
package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.UserTaskDetailResult;

/**
 * 签到详情结果处理
 */
class SignResultCallback extends CallbackListener {
    final SignActivity activity;

    SignResultCallback(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        // The reply is cast to UserTaskDetailResult, so a reply of any other type would throw
        // ClassCastException.
        handleSignDetail((UserTaskDetailResult) obj);
    }

    /**
     * 获取签到详情结果处理
     */
    public void handleSignDetail(UserTaskDetailResult result) {
        // A null result shows a fixed resource message, an invalid one shows the server's error
        // description, and only a valid one reaches applyTaskDetail.
        if (result == null) {
            ToastUtil.showMessageRes(R.string.more_signinfo_get_signinfo_fail);
        } else if (!result.isValid()) {
            ToastUtil.showMessage(result.getErrorDesc());
        } else {
            // 获取签到信息成功
            activity.applyTaskDetail(result);
        }
    }
}
