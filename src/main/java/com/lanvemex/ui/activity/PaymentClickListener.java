/*
 * On any click, calls the payment activity's initTitleBar and nothing else.
 */
package com.lanvemex.ui.activity;

import android.view.View;

class PaymentClickListener implements View.OnClickListener {
	PaymentClickListener(PaymentActivity motionActivity) {
		activity = motionActivity;
	}

	final PaymentActivity activity;

	@Override
	public void onClick(View v) {
		activity.initTitleBar();
	}
}
