/*
 * Handles the server's reply to RegActivity's code submission, and first dismisses the loading and
 * progress dialogs on every reply. A valid result sets skipFlag and opens ResetPswdActivity with
 * the phone number and the reset-mode flag. A null or invalid result clears the code field and
 * shows an error toast, unless skipFlag is set.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.BaseResult;

class RegLoginCallback extends CallbackListener {
	final RegActivity regActivity;
	
	RegLoginCallback(RegActivity regActivity){
		this.regActivity = regActivity;
	}

    @Override
    public void onSuccess(Object result) {
        handleLoginResult((BaseResult) result);
    }
    
    public void handleLoginResult(BaseResult baseResult) {
    	regActivity.dismissLoadingDialog();
    	regActivity.dismissProgress();
        if (baseResult != null) {
            if (baseResult.isValid()) {
            	regActivity.skipFlag = true;
                final Intent intent = new Intent(regActivity, ResetPswdActivity.class);
                intent.putExtra("phone", regActivity.phoneNumber);
                intent.putExtra("is_resetpwd", regActivity.resetPswdMode);
                regActivity.startActivity(intent);
            } else {
            	regActivity.loginCodeEdit.setText("");
                if (!regActivity.skipFlag) {
                    // codeRetries starts at 0 after each new phone number. The first four failures
                    // raise it to 1 through 4 and show the server's error text. The fifth and
                    // every later failure show the input_pwd_5 message instead.
                    if (regActivity.codeRetries >= 4) {
                    	ToastUtil.showMessage(regActivity.getString(R.string.input_pwd_5));
                    } else {
                    	regActivity.codeRetries++;
                    	ToastUtil.showMessage(baseResult.getErrorDesc());
                    }
                }
            }
        } else {
        	regActivity.loginCodeEdit.setText("");
            if (!regActivity.skipFlag) {
            	// With no result at all, the toast depends on submitting: it shows a registration
            	// failure while submitting, otherwise a code-check failure.
            	ToastUtil.showMessageRes(regActivity.submitting ? R.string.activity_login_register_fail : R.string.activity_login_checkcode_fail);
            }
        }
    }
}
