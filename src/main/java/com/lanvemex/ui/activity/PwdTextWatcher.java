package com.lanvemex.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PwdTextWatcher implements TextWatcher {
	final RegistSuccessActivity activity;

	PwdTextWatcher(RegistSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateSubmitState();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
