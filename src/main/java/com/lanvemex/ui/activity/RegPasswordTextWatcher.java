/*
 * On each edit of the watched field, the trimmed text is kept in lastSentNumber, and
 * pwPhoneClearIcon is shown only when that text is non-empty. When the text differs from
 * phoneNumber, it is copied there, the login button is refreshed and codeRetries is reset to 0.
 * That gives a new number a fresh retry count for RegLoginCallback.
 */
package com.lanvemex.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class RegPasswordTextWatcher implements TextWatcher {
	
	final RegActivity regActivity;
	
	RegPasswordTextWatcher(RegActivity regActivity){
		this.regActivity = regActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		regActivity.lastSentNumber = s.toString().trim();

		if (TextUtils.isEmpty(regActivity.lastSentNumber)) {
			regActivity.pwPhoneClearIcon.setVisibility(View.INVISIBLE);
		} else {
			regActivity.pwPhoneClearIcon.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.equals(regActivity.phoneNumber, regActivity.lastSentNumber)) {
			regActivity.phoneNumber = regActivity.lastSentNumber;
			
			regActivity.updateLoginButton();
			regActivity.codeRetries = 0;
		}
	}
}
