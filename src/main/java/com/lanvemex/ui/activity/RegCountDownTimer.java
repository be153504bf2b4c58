/*
 * Counts down the wait before another verification code may be requested and drives RegActivity's
 * get-code-again button and countdown label. Each tick recomputes codeWaitSeconds and the two
 * formatted countdown strings. The button stays disabled and shows the countdown unless six or
 * more code characters are typed. When time runs out, the activity's code state is reset, the SMS
 * observer is unregistered, countDownTimer is cleared and any alert or progress is dismissed.
 */
package com.lanvemex.ui.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.huyingcall.youliao.R;

class RegCountDownTimer extends CountDownTimer {
	final RegActivity regActivity;

	RegCountDownTimer(RegActivity regActivity, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);

		this.regActivity = regActivity;
	}

	@Override
	public void onFinish() {
		regActivity.codeSent = false;
		regActivity.codeWaitSeconds = 0;
		// The final label follows the code already typed: under six characters the button offers a
		// new code, otherwise it offers the next step.
		if (TextUtils.isEmpty(regActivity.validCode) || regActivity.validCode.length() < 6) {
			regActivity.extraText = regActivity.getString(R.string.login_get_code_again);
		} else {
			regActivity.extraText = regActivity.getString(R.string.fragment_regist_next);
		}
		regActivity.showTimeLayout.setVisibility(View.GONE);
		regActivity.getCodeAgainButton.setText(regActivity.extraText);
		regActivity.getCodeAgainButton.setEnabled(true);
		// Clearing the activity's reference marks that no countdown is running.
		regActivity.countDownTimer = null;
		regActivity.unregisterSmsObserver();
		regActivity.updateOneKeyVisibility();
		regActivity.dismissAlert();
		if (regActivity.progressShown) {
			regActivity.progressShown = false;
			regActivity.dismissProgress();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		String code = regActivity.loginCodeEdit.getText().toString().trim();

		// Whole seconds are truncated, so 59800 ms left gives 59.
		regActivity.codeWaitSeconds = (int) (millisUntilFinished / 1000);
		regActivity.extraText = String.format(regActivity.loginGetCodeTimeFormat, regActivity.codeWaitSeconds);
		regActivity.tempText = String.format(regActivity.registGetCodeTimeFormat, regActivity.codeWaitSeconds);
		// With six or more characters the button is only enabled; its text is left as
		// RegCodeTextWatcher set it.
		if (code.length() >= 6) {
			regActivity.getCodeAgainButton.setEnabled(true);
		} else {
			regActivity.showTimeLayout.setVisibility(View.VISIBLE);
			regActivity.getCodeTimeText.setText(regActivity.tempText);
			regActivity.getCodeAgainButton.setText(regActivity.extraText);
			regActivity.getCodeAgainButton.setEnabled(false);
		}
		if (regActivity.progressShown) {
			regActivity.setCountdownText(regActivity.codeWaitSeconds);
		}
	}
}
