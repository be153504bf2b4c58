/*
 * Static logging helpers, each gated by flags in AppConstants. The level methods forward to
 * android.util.Log and the stack-trace methods print to standard error, both only when enableLog
 * is set. The two file writers append timestamped lines to a per-user, per-day file, and write
 * nothing when PreferencesUtil has no user number.
 */
package com.lanvemex.common;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class AppLogger {
	
	public static void logStackTrace(Error e) {
		if (AppConstants.enableLog && e != null) {
			e.printStackTrace();
		}
	}

	public static void logStackTrace(Exception e) {
		if (AppConstants.enableLog && e != null) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs only when enableTest is set, writing under the user's FileUtils.getLogDir directory;
	 * any exception is logged and swallowed, so callers never see a failure.
	 */
	public static void writeLogFile(String t) {
		if (AppConstants.enableTest) {
			try {
				if (!TextUtils.isEmpty(PreferencesUtil.getUserNumber())) {
					File dir = new File(FileUtils.getLogDir(PreferencesUtil.getUserNumber()));
					if (!dir.exists()) {
						dir.mkdirs();
					}
					
					// The file is named by the current date, so every call on the same day appends
					// to the same file.
					String name = DateUtils.getCurrentDateCompact() + ".log";
					File logFile = new File(dir, name);
					if (!logFile.exists()) {
						logFile.createNewFile();
						// File.setWritable exists from API 9; passing false as ownerOnly makes the
						// new file writable by all users.
						if (Build.VERSION.SDK_INT >= 9) {
							logFile.setWritable(true, false);
						}
					}
					
					// Append mode keeps earlier lines; each entry becomes "timestamp:  message"
					// plus a newline.
					FileOutputStream fos = new FileOutputStream(logFile, true);
					fos.write((DateUtils.getNowTimestamp() + ":  " + t + "\n").getBytes());
					fos.flush();
					fos.close();
				}
			} catch (Exception e) {
				Log.e("ULogger", "an error occured while writing log file...", e);
			}
		}
	}
	
	/**
	 * Same as writeLogFile, but gated by enableCrash and written to lanveMex/log/<user>/ under
	 * external storage.
	 */
	public static void writeExternalLogFile(String t) {
		if (AppConstants.enableCrash) {
			try {
				String userNumber = PreferencesUtil.getUserNumber();
				if (!TextUtils.isEmpty(userNumber)) {
					String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
					File dir = new File(sdcard + "/lanveMex/log/" + userNumber + "/");
					if (!dir.exists()) {
						dir.mkdirs();
					}
					
					String name = DateUtils.getCurrentDateCompact() + ".log";
					File logFile = new File(dir, name);
					if (!logFile.exists()) {
						logFile.createNewFile();
						if (Build.VERSION.SDK_INT >= 9) {
							logFile.setWritable(true, false);
						}
					}
					
					FileOutputStream fos = new FileOutputStream(logFile, true);
					fos.write((DateUtils.getNowTimestamp() + ":  " + t + "\n").getBytes());
					fos.flush();
					fos.close();
				}
			} catch (Exception e) {
				Log.e("ULogger", "an error occured while writing log file...", e);
			}
		}
	}

	public static void verbose(String tag, String msg) {
		if (AppConstants.enableLog) {
			Log.v(tag, msg);
		}
	}

	public static void debug(String tag, String msg) {
		if (AppConstants.enableLog) {
			Log.d(tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		if (AppConstants.enableLog) {
			Log.i(tag, msg);
		}
	}

	public static void warn(String tag, String msg) {
		if (AppConstants.enableLog) {
			Log.w(tag, msg);
		}
	}
	
	public static void error(String tag, String msg) {
		if (AppConstants.enableLog) {
			Log.e(tag, msg);
		}
	}

	/**
	 * Logs only when both enableVibrate and enableLog are true.
	 */
	public static void infoIfDebug(String tag, String msg) {
		if (AppConstants.enableVibrate && AppConstants.enableLog) {
			Log.i(tag, msg);
		}
	}
}
