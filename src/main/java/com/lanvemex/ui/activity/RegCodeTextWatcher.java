/*
 * Watches the verification-code field and switches RegActivity's get-code-again button between two
 * roles. While fewer than six trimmed characters are entered, the button asks for a new code, and
 * it is disabled and shows the countdown text while codeWaitSeconds is positive. At six or more
 * characters it becomes the next-step button, which RegClickListener answers by verifying the
 * code. Each edit also stores the trimmed text in validCode, which RegCountDownTimer reads when
 * the wait ends.
 */
package com.lanvemex.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.huyingcall.youliao.R;

class RegCodeTextWatcher implements TextWatcher {
	
	final RegActivity regActivity;
	
	RegCodeTextWatcher(RegActivity regActivity){
		this.regActivity = regActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
        regActivity.validCode = s.toString().trim();
        if (TextUtils.isEmpty(regActivity.validCode) || regActivity.validCode.length() < 6) {
        	regActivity.getCodeAgainButton.setText(R.string.login_get_code_again);
            // During a countdown, the label set just above is replaced by the current countdown
            // text in extraText, and the one-key layout is hidden.
            if (regActivity.codeWaitSeconds > 0) {
            	regActivity.getCodeAgainButton.setText(regActivity.extraText);
            	regActivity.getCodeAgainButton.setEnabled(false);
            	regActivity.oneKeyRegistLayout.setVisibility(View.INVISIBLE);
            } else {
            	regActivity.getCodeAgainButton.setEnabled(true);
            	regActivity.updateOneKeyVisibility();
            }
        } else {
        	regActivity.getCodeAgainButton.setText(R.string.fragment_regist_next);
        	regActivity.showTimeLayout.setVisibility(View.GONE);
        	regActivity.oneKeyRegistLayout.setVisibility(View.INVISIBLE);
        	regActivity.getCodeAgainButton.setEnabled(true);
        }
    
	}
}
