/*
 * Formats the code-login phone field as it is edited and keeps RegActivity.phoneNumber equal to
 * its contents without dashes. The field is read back after formatPhoneText has been given it, and
 * then updateGetCodeButton refreshes the button. Dashes are stripped, so 123-4567-8901 is stored
 * as 12345678901.
 */
package com.lanvemex.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class RegPhoneTextWatcher implements TextWatcher {
	
	final RegActivity regActivity;
	
	RegPhoneTextWatcher(RegActivity regActivity){
		this.regActivity = regActivity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	    regActivity.formatPhoneText(s.toString(), regActivity.codePhoneEdit);
		final String phone = regActivity.codePhoneEdit.getText().toString().trim();

		regActivity.updateGetCodeButton();
		final String newPhone = phone.replace("-", "");
		if (!TextUtils.equals(regActivity.phoneNumber, newPhone)) {
			regActivity.phoneNumber = newPhone;
		}
	}
}
