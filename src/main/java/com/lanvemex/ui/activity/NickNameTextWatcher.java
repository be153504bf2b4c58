/*
 * Tracks the nickname field: numView counts down from an 8-character limit as the text changes,
 * and rightText is shown only while the text is non-empty.
 */
package com.lanvemex.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.huyingcall.youliao.R;

class NickNameTextWatcher implements TextWatcher {
    final SetNickNameActivity activity;

    NickNameTextWatcher(SetNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, "abc" gives 5, while ten characters give -2, which is shown as "0" with the
        // colour left unchanged.
        int i = 8 - activity.nickEdit.getText().toString().length();
        if (i < 0) {
            activity.numView.setText("0");
        } else {
            activity.numView.setText("" + i);
            activity.numView.setTextColor(activity.getResources().getColor(R.color.black));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            // Empty text hides rightText with INVISIBLE, so it still takes up its layout space.
            activity.rightText.setVisibility(View.INVISIBLE);

        } else {
            activity.rightText.setVisibility(View.VISIBLE);
        }
    }
}
