/*
 * Receives the outcome of one-key registration started from RegActivity. Failure only shows a
 * toast and leaves the screen open. Success shows a toast and saves the returned user info in the
 * application before it opens RegistSuccessActivity and finishes RegActivity.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.OneKeyRegister;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.result.UserInfoResult;

class QuickRegisterCallback implements OneKeyRegister.RegisterCallback {
	
	final RegActivity regActivity;
	
	QuickRegisterCallback(RegActivity regActivity){
		this.regActivity = regActivity;
	}

    @Override
    public void onError() {
        ToastUtil.showMessageRes(R.string.login_quick_regist_fail);
    }

    @Override
    public void onSuccess(UserInfoResult uir) {
        ToastUtil.showMessageRes(R.string.quick_regist_success);
        UApplication.getInstance().saveUserInfo(uir);
        final Intent intent = new Intent(regActivity, RegistSuccessActivity.class);
        regActivity.startActivity(intent);
        regActivity.finish();
    }
}
