/*
 * Times out the callback wait: ticks are ignored. When time runs out, the timer clears the
 * activity's timeoutTimer reference and then calls checkRetryLimit on the activity.
 */
package com.lanvemex.ui.activity;

import android.os.CountDownTimer;

class CallBackCountDownTimer extends CountDownTimer {

	final CallBackActivity activity;

	CallBackCountDownTimer(CallBackActivity activity, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.timeoutTimer = null;
		activity.checkRetryLimit();
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}
}
