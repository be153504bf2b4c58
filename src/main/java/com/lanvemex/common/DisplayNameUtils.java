package com.lanvemex.common;

import android.text.TextUtils;

/**
 * The name shown for a message sender: the given name trimmed, or "" when there is none.
 */
public class DisplayNameUtils {

	public static String getDisplayName(String name) {
		return TextUtils.isEmpty(name) ? "" : name.trim();
	}
}
