/*
 * Updates the hobby screen as the user types: numView shows how many of 30 characters remain, and
 * rightText appears only while the field holds text.
 */
package com.lanvemex.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.huyingcall.youliao.R;

class HobbyTextWatcher implements TextWatcher {
    final SetHobbyActivity activity;

    HobbyTextWatcher(SetHobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = activity.hobbyEdit.getText().toString().length();
        // For example, 12 characters give 18, while 33 characters give -3, which is shown as "0".
        // The text colour is reset to black only when the count is not negative.
        int remaining = 30 - length;
        if (remaining < 0) {
            activity.numView.setText("0");
        } else {
            activity.numView.setText("" + remaining);
            activity.numView.setTextColor(activity.getResources().getColor(R.color.black));
        }
        if (length <= 0) {
            activity.rightText.setVisibility(View.GONE);
        } else {
            activity.rightText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
