package com.lanvemex.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ExchangeCodeWatcher implements TextWatcher {
    final ExchangeCodeActivity activity;

    ExchangeCodeWatcher(ExchangeCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The trimmed input is the code that isCodeValid and submitCode check.
        activity.codeText = s.toString().trim();
        activity.submitButton.setEnabled(!TextUtils.isEmpty(activity.codeText));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
