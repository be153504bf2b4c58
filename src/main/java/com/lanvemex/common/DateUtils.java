package com.lanvemex.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts in local time. Arguments are milliseconds unless said otherwise.
 */
public class DateUtils {
	private static final long DAY = 24L * 60 * 60 * 1000;

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}

	public static String formatBirthday(long time) {
		return format("yyyy-MM-dd", time);
	}

	public static String formatCompactTimestamp(long time) {
		return format("yyyyMMddHHmmss", time);
	}

	/** "" for 0, the server's value for a date not set. */
	public static String formatDate(long time) {
		return time == 0 ? "" : format("yyyy-MM-dd", time);
	}

	public static String formatDateDash(long time) {
		return format("yyyy-MM-dd", time);
	}

	/** time in seconds, as the server gives expiry dates */
	public static String formatDateDot(long time) {
		return format("yyyy.MM.dd", time * 1000);
	}

	public static String formatDateMinute(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	public static String formatDateTimeShort(long time) {
		return format("yy-MM-dd HH:mm", time);
	}

	/** hour and minute joined by the separator, e.g. "09:05" */
	public static String formatTime(long time, String separator) {
		return format("HH'" + separator.replace("'", "''") + "'mm", time);
	}

	/** "HH:mm" today, "昨天" yesterday, "MM-dd" this year, else "yyyy-MM-dd" */
	public static String formatFriendlyDate(long time) {
		long now = System.currentTimeMillis();
		if (isSameDay(time, now)) {
			return formatTime(time, ":");
		} else if (isSameDay(time, now - DAY)) {
			return "昨天";
		}
		return format(isSameYear(time, now) ? "MM-dd" : "yyyy-MM-dd", time);
	}

	/** like formatFriendlyDate, with the time of day after the day */
	public static String formatFriendlyDateTime(long time) {
		long now = System.currentTimeMillis();
		if (isSameDay(time, now)) {
			return formatTime(time, ":");
		}
		return formatFriendlyDate(time) + " " + formatTime(time, ":");
	}

	public static String formatFriendlyTime(long time) {
		return formatTime(time, ":");
	}

	/** "今天", "昨天" or the date */
	public static String formatRelativeDay(long time) {
		long now = System.currentTimeMillis();
		if (isSameDay(time, now)) {
			return "今天";
		} else if (isSameDay(time, now - DAY)) {
			return "昨天";
		}
		return format(isSameYear(time, now) ? "MM-dd" : "yyyy-MM-dd", time);
	}

	public static String getCurrentDateCompact() {
		return format("yyyyMMdd", System.currentTimeMillis());
	}

	public static String getNowTimestamp() {
		return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
	}

	/** whole days in a span of seconds */
	public static String getDaysSinceEpoch(long seconds) {
		return String.valueOf(seconds / (24L * 60 * 60));
	}

	public static boolean isSameDay(long time1, long time2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(time1);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(time2);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	private static boolean isSameYear(long time1, long time2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(time1);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(time2);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
	}
}
