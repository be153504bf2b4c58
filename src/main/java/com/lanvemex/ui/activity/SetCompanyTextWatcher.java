package com.lanvemex.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.huyingcall.youliao.R;

/**
 * Updates the remaining character count of the company input.
 * 
 */
class SetCompanyTextWatcher implements TextWatcher {

    /** The activity. */
    final SetCompanyActivity activity;

    /**
     * Instantiates a new sets the company text watcher.
     *
     * @param activity the activity
     */
    SetCompanyTextWatcher(SetCompanyActivity activity) {
        // The counter, the done text and the field all belong to this activity.
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable arg0) {
    }

    /* (non-Javadoc)
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /* (non-Javadoc)
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The whole field is measured, not just the changed range.
        int len = activity.companyEdit.getText().toString().length();
        // 15 characters are allowed. For example, 12 typed leaves 3.
        int number = 15 - len;
        // The count is clamped at 0. For example, 18 typed shows 0, and the color is left
        // unchanged.
        if (number < 0) {
            number = 0;
            activity.numView.setText(number + "");
        } else {
            activity.numView.setText(number + "");
            activity.numView.setTextColor(activity.getResources().getColor(R.color.black));
        }
        // The done text shows only while the field has at least one character.
        if (len > 0) {
            activity.rightText.setVisibility(View.VISIBLE);
        } else {
            activity.rightText.setVisibility(View.GONE);
        }

    }

}
