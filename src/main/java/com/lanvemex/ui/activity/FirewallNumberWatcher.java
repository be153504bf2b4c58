package com.lanvemex.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

class FirewallNumberWatcher implements TextWatcher {
    final FirewallMemberActivity activity;
    final Button addButton;

    FirewallNumberWatcher(FirewallMemberActivity activity, Button addButton) {
        this.activity = activity;
        this.addButton = addButton;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The add button works only while a number is typed.
        addButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
