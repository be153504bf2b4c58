package com.lanvemex.common;

/**
 * Build switches read by the logger, the splash and the quick-registration prompt.
 */
public class AppConstants {
	/** log to logcat */
	public static boolean enableLog = true;
	/** write log files under the user's log directory */
	public static boolean enableTest = false;
	/** write log files to external storage */
	public static boolean enableCrash = false;
	/** extra debug logging of requests */
	public static boolean enableVibrate = false;
	/** offer one-key registration */
	public static boolean enableSound = true;
	public static boolean enableSplash = true;
}
