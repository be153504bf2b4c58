package com.lanvemex.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class RegPwTextWatcher implements TextWatcher {

	final RegActivity regActivity;

	RegPwTextWatcher(RegActivity regActivity) {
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
		// The trimmed text is the password that submit sends.
		regActivity.inputPassword = s.toString().trim();
		if (TextUtils.isEmpty(regActivity.inputPassword)) {
			regActivity.pwClearIcon.setVisibility(View.INVISIBLE);
		} else {
			regActivity.pwClearIcon.setVisibility(View.VISIBLE);
		}
		regActivity.updateLoginButton();
	}
}
