/*
 * Receives the outcome of a one-key registration for SelectRegistActivity. On success it toasts,
 * saves the returned user info through UApplication, opens RegistSuccessActivity and finishes the
 * selection screen. On error it only toasts and leaves the screen open so the user can try again.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.OneKeyRegister;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.result.UserInfoResult;

/**
 * The Class SelectRegistQuickCallback.
 */
class SelectRegistQuickCallback implements OneKeyRegister.RegisterCallback {

    /** The activity. */
    final SelectRegistActivity activity;

    /**
     * Instantiates a new select regist quick callback.
     *
     * @param activity the activity
     */
    SelectRegistQuickCallback(SelectRegistActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.lanvemex.common.OneKeyRegister.RegisterCallback#onSuccess(com.lanvemex.http.result.UserInfoResult)
     */
    @Override
    public void onSuccess(UserInfoResult result) {
        ToastUtil.showMessageRes(R.string.quick_regist_success);
        // The user info is saved before the success screen is launched, so it is already stored
        // when that screen starts.
        UApplication.getInstance().saveUserInfo(result);
        Intent intent = new Intent(activity, RegistSuccessActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /* (non-Javadoc)
     * @see com.lanvemex.common.OneKeyRegister.RegisterCallback#onError()
     */
    @Override
    public void onError() {
        ToastUtil.showMessageRes(R.string.quick_regist_fail);
    }

}
