package com.lanvemex.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanvemex.UApplication;

/**
 * Version and channel of the installed app, read once at start. The channel comes from the
 * manifest meta-data "channel".
 */
public class AppInfo {
	private static String versionName = "1.0";
	private static int versionCode = 1;
	private static String channel = "";

	public static void loadAppInfo(UApplication app) {
		try {
			PackageManager pm = app.getPackageManager();
			PackageInfo info = pm.getPackageInfo(app.getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
			ApplicationInfo ai = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get("channel") != null) {
				channel = String.valueOf(ai.metaData.get("channel"));
			}
		} catch (Exception e) {
			AppLogger.logStackTrace(e);
		}
	}

	public static String getChannel() {
		return channel;
	}

	public static String getVersionName() {
		return versionName;
	}

	/** the version code, sent as "v" with every request */
	public static String getVersionNumber() {
		return String.valueOf(versionCode);
	}

	/** "android_" version "_" channel, sent as appinfo and shown in the version dialog */
	public static String getUserAgent() {
		return "android_" + versionName + "_" + channel;
	}

	public static boolean isChannel105() {
		return "105".equals(channel);
	}

	/** the start page image from the server may replace the default one */
	public static boolean isChangeStartPage() {
		return true;
	}

	/** a channel logo is shown on the start page only for a named channel */
	public static boolean isShowChannel() {
		return false;
	}

	/** logged-out users see the register/login choice first */
	public static boolean isShowWelcome() {
		return true;
	}

	public static boolean isStartThreeSecond() {
		return false;
	}
}
