package com.lanvemex.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SetDefaultZoneTextWatcher implements TextWatcher {
	final SetDefaultZoneActivity activity;

	SetDefaultZoneTextWatcher(SetDefaultZoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The typed text becomes the zone that saveZone stores.
		activity.zone = s.toString().trim();
		activity.clearButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
