/*
 * Shows the password clear icon only while the watched field has focus and
 * RegActivity.inputPassword is non-empty; otherwise the icon is hidden but keeps its layout space.
 */
package com.lanvemex.ui.activity;

import android.text.TextUtils;
import android.view.View;

class RegFocusChangeListener implements View.OnFocusChangeListener {
	
	final RegActivity regActivity;
	
	RegFocusChangeListener (RegActivity regActivity){
		this.regActivity =regActivity;
	}


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !TextUtils.isEmpty(regActivity.inputPassword)) {
        	regActivity.pwClearIcon.setVisibility(View.VISIBLE);
        } else {
        	regActivity.pwClearIcon.setVisibility(View.INVISIBLE);
        }
    }
}
