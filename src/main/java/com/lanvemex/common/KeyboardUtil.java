package com.lanvemex.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Height of the soft keyboard: the part of the window the visible frame leaves out, or the last
 * height seen when the keyboard is hidden now.
 */
public class KeyboardUtil {
	private static int lastHeight = 0;

	public static int getKeyboardHeight(Activity activity) {
		View root = activity.getWindow().getDecorView();
		Rect frame = new Rect();
		root.getWindowVisibleDisplayFrame(frame);
		int height = root.getRootView().getHeight() - frame.bottom;
		if (height > 0) {
			lastHeight = height;
		}
		return lastHeight;
	}
}
