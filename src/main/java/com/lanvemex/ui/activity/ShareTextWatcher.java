/*
 * Keeps the share screen in step with the input after each edit: lengthView shows the trimmed
 * length, shareContent becomes that text plus shareLink, and okButton is enabled only for
 * non-blank text.
 */
package com.lanvemex.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 输入框文字变化事件响应
 */
class ShareTextWatcher implements TextWatcher {
    final ShareActivity activity;

    ShareTextWatcher(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString().trim();
        if (str != null) {
            activity.lengthView.setText("" + str.length());
            // For example, "  hi " trims to "hi", so lengthView shows 2 and shareContent is "hi"
            // followed by shareLink.
            activity.shareContent = str + activity.shareLink;
            if (TextUtils.isEmpty(str)) {
                activity.okButton.setEnabled(false);
            } else {
                activity.okButton.setEnabled(true);
            }
        } else {
            activity.lengthView.setText("0");
            activity.okButton.setEnabled(false);
        }
    }
}
