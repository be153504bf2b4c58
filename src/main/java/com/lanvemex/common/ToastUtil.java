/*
 * Shows messages through one reused Toast, which is hidden two seconds after the latest message.
 */
package com.lanvemex.common;

import android.os.Handler;
import android.widget.Toast;

import com.lanvemex.UApplication;

/**
 * 弹出式消息工具
 */
public class ToastUtil {
	/**
	 * A no-argument Handler binds to the Looper of the thread that loads this class.
	 */
	private static Handler handler = new Handler();
	private static Runnable hideTask = new ToastDismissTask();
	static Toast toast;
	
	public static void showMessageRes(int resId) {
		ToastUtil.showMessage(UApplication.getInstance().getString(resId));
	}

	public static void showMessage(String text) {
		// Removing the pending hide before reposting it means rapid calls keep the toast up until
		// two seconds after the last one.
		handler.removeCallbacks(hideTask);
		if (toast != null) {
			toast.setText(text);
		} else {
			toast = Toast.makeText(UApplication.getInstance(), text, Toast.LENGTH_SHORT);
		}
		handler.postDelayed(hideTask, 2000);
		toast.show();
	}
}
