/*
 * Cancels ToastUtil's shared toast; ToastUtil posts this task two seconds after each message.
 */
package com.lanvemex.common;

final class ToastDismissTask implements Runnable {
	
	public void run() {
		ToastUtil.toast.cancel();
	}
}
