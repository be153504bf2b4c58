/*
 * Keeps RegActivity's two phone fields in step as the screen slides between code login
 * (pullLeftIn) and password login. When either animation starts, it copies the shared phoneNumber
 * into the incoming form, swapping between the stored user number and the stored user phone where
 * needed. When the password form's pullRightIn animation ends, it moves focus into that form.
 */
package com.lanvemex.ui.activity;

import android.text.TextUtils;
import android.view.animation.Animation;

import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.PreferencesUtil;

/**
 * 切换登录方式时的动画监听器
 * 
 * 
 */
class RegAnimationListener implements Animation.AnimationListener {
	final RegActivity regActivity;

	RegAnimationListener(RegActivity regActivity) {
		this.regActivity = regActivity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The phone field gets focus when it is empty; otherwise the password field does.
		if (animation == regActivity.pullRightIn) {
		    if (TextUtils.isEmpty(regActivity.pwPhoneEdit.getText().toString())) {
		    	regActivity.pwPhoneEdit.requestFocus();
		    } else {
		    	regActivity.pwPasswordEdit.requestFocus();
		    }
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (animation == regActivity.pullLeftIn) {
			// On entering the code form, a service number equal to the stored user number is
			// replaced by the stored user phone before it is formatted into the code field.
			if (CommonUtils.isServiceNumber(regActivity.phoneNumber) && regActivity.phoneNumber.equals(PreferencesUtil.getUserNumber())) {
			    regActivity.phoneNumber = PreferencesUtil.getUserPhone();
			}
			regActivity.codePhoneEdit.setText(regActivity.formatPhoneNumber(regActivity.phoneNumber));
			regActivity.codePhoneEdit.setSelection(regActivity.codePhoneEdit.getText().length());
		} else {
			// Any other animation counts as entering the password form. Unless the login was by
			// phone, a mobile number equal to the stored phone is swapped back to the stored user
			// number, and the password field is cleared.
			if (!PreferencesUtil.isPhoneLogin() && CommonUtils.isMobileNumber(regActivity.phoneNumber) && regActivity.phoneNumber.equals(PreferencesUtil.getUserPhone())) {
                regActivity.phoneNumber = PreferencesUtil.getUserNumber();
            }
			regActivity.pwPhoneEdit.setText(regActivity.phoneNumber);
			regActivity.pwPhoneEdit.setSelection(regActivity.phoneNumber.length());
			regActivity.pwPasswordEdit.setText("");
		}
	}
}
