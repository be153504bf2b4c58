/*
 * Dispatches clicks on RegActivity's login and registration screen by view id: back, clearing
 * fields, showing the password, password login, switching to registration or code login,
 * requesting a code, opening the policy page, re-requesting or verifying a code, and one-key
 * registration. It holds no state of its own and works only through RegActivity's fields and
 * methods. Actions that need the network first pass NetworkUtils.checkNetworkOrAlert. The flags
 * registMode, resetPswdMode and updatePinMode decide which code request is made.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.OneKeyRegister;
import com.lanvemex.common.ToastUtil;

class RegClickListener implements View.OnClickListener {
	final RegActivity regActivity;
	
	RegClickListener(RegActivity regActivity){
		this.regActivity = regActivity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent;
		switch (id) {
		case R.id.btn_title_left:
			regActivity.handleBack();
			break;
		case R.id.img_login_pw_phone_backspace: 
		    regActivity.pwPhoneEdit.setText("");
		    break;
		case R.id.iv_login_show_pswd:
		    // This toggles the eye icon's selected state and then derives the input type from it:
		    // selected shows the password as plain text, and unselected masks it.
		    if (regActivity.showPswdIcon.isSelected()) {
		        regActivity.showPswdIcon.setSelected(false);
		    } else {
		        regActivity.showPswdIcon.setSelected(true);
		    }
		    regActivity.pwPasswordEdit.setInputType(regActivity.showPswdIcon.isSelected() ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
		            : InputType.TYPE_CLASS_TEXT
		            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		    // After the input type changes, the cursor is put back at the end of the text.
		    regActivity.pwPasswordEdit.setSelection(regActivity.pwPasswordEdit.getText().toString().length());
		    break;
		case R.id.img_login_pw_backspace:
		    regActivity.pwPasswordEdit.setText("");
		    break;
		case R.id.btn_login_use_pswd:
		    EventReporter.onResume(regActivity);
		    regActivity.submit();
		    break;
		case R.id.btn_login_regist:
		    regActivity.setLoginMode((byte) 0);
		    regActivity.showRegistMode();
		    regActivity.backToInput = true;
		    break;
		case R.id.tv_login_use_code_login:
		    regActivity.showCodeLoginMode();
		    break;
		case R.id.btn_get_valid_code:
			// Trims the ends and strips the dashes added by the phone formatter, so 123-4567-8901
			// becomes 12345678901 before the mobile-number check.
			String phone_number = regActivity.codePhoneEdit.getText().toString().trim().replace("-", "");
			AppLogger.info(RegActivity.TAG, phone_number);
			if (!CommonUtils.isMobileNumber(phone_number)) {
				ToastUtil.showMessageRes(R.string.activity_login_phonenumber_is_wrong);
				break;
			}
			if (NetworkUtils.checkNetworkOrAlert(regActivity)) {
				regActivity.showLoadingDialog(R.string.activity_login_request_coding, false);
				// Register and reset-password both request code type 2, and reset also clears
				// skipFlag. Update-PIN calls updatePin instead, and any other mode is a login that
				// requests type 3. The flags are checked in this order, so registMode wins if
				// several are set.
				if (regActivity.registMode) {
					EventReporter.onNotice(regActivity, "注册");
					regActivity.requestCode(2, phone_number);
				} else if (regActivity.resetPswdMode) {
					EventReporter.onNotice(regActivity, "重置密码");
					regActivity.skipFlag = false;
					regActivity.requestCode(2, phone_number);
				} else if(regActivity.updatePinMode){
				    regActivity.updatePin(phone_number);
				}else {
					EventReporter.onNotice(regActivity, "登录");
					regActivity.requestCode(3, phone_number);
				}
			}
			break;
		case R.id.tv_register_policy:
            intent = new Intent(regActivity, LoginPolicyActivity.class);
            regActivity.startActivity(intent);
            break;
		case R.id.btn_login_getcode_again:
		    if (NetworkUtils.checkNetworkOrAlert(regActivity)) {
		    	regActivity.oneKeyRegistLayout.setVisibility(View.GONE);
		    	// The button text decides the action. While it reads the get-code-again string, a
		    	// new code is requested: type 2 in reset, PIN or register mode, otherwise 3. Once
		    	// RegCodeTextWatcher has changed the text to the next-step label, the entered code
		    	// is verified instead.
		    	if (regActivity.getCodeAgainButton.getText().toString().equals(regActivity.getString(R.string.login_get_code_again))) {
		    		regActivity.showLoadingDialog(R.string.activity_login_request_coding, false);
		    		if (regActivity.resetPswdMode || regActivity.updatePinMode || regActivity.registMode) {
		    			regActivity.skipFlag = false;
		    			regActivity.requestCodeAgain(2, regActivity.phoneNumber);
		    		} else {
		    			regActivity.requestCodeAgain(3, regActivity.phoneNumber);
		    		}
		    	} else {
		    	    regActivity.verifyCode();
		    	}
		    }
		    break;
		case R.id.btn_no_code:
			// One-key registration starts only when the network check passes, with
			// regActivity.inputListener passed as its listener argument.
			if(NetworkUtils.checkNetworkOrAlert(regActivity))
			OneKeyRegister.start(regActivity, true, regActivity.inputListener);
			break;
		default:
			break;
		}
	}
}
