/*
 * Runs an Alipay payment for payInfo and posts the result string to the activity's handler as
 * message what 1, which PaymentHandler routes to handlePayResult.
 */
package com.lanvemex.ui.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PaymentPayRunnable implements Runnable {
	PaymentPayRunnable(PaymentActivity activity, String payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	final String payInfo;

	final PaymentActivity activity;
	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(payInfo);
		// pay returns only when the payment flow ends, so this runnable must run on a worker
		// thread; the handler brings the result back.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
