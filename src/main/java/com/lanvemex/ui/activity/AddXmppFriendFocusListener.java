/*
 * Shows the remark hint as real text in markEdit while it is focused, and clears it on blur if the
 * user left it untouched.
 */
package com.lanvemex.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.huyingcall.youliao.R;

class AddXmppFriendFocusListener implements View.OnFocusChangeListener {
    final AddXmppFriendActivity activity;

    AddXmppFriendFocusListener(AddXmppFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String hint = activity.getString(R.string.activity_dialog_mark_alert);
        String intput = activity.markEdit.getText().toString();

        // An empty field gets the hint, and the cursor then moves to the end of whatever text is
        // there.
        if (hasFocus) {
            if (TextUtils.isEmpty(intput)) {
                activity.markEdit.setText(hint);
            }
            String temp = activity.markEdit.getText().toString();
            activity.markEdit.setSelection(temp.length());
        } else {
            // Only text exactly equal to the hint is cleared, so an edited remark survives the
            // blur.
            if (!TextUtils.isEmpty(hint) && hint.equals(intput)) {
                activity.markEdit.setText("");
            }
        }
    }
}
