/*
 * Handles payment messages on the thread that created this handler: what 1 passes the pay result
 * to the activity, what 2 shows its obj in a short toast, and other codes are ignored.
 */
package com.lanvemex.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PaymentHandler extends Handler {
	PaymentHandler(PaymentActivity activity) {
		this.activity = activity;
	}

	final PaymentActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			activity.handlePayResult(msg);
			break;
		}
		case 2: {
			Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
					.show();
			break;
		}
		}
	}
}
