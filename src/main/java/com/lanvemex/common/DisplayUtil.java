package com.lanvemex.common;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing, password hashing and number display. The sign is the MD5 hex of the
 * parameters sorted by key and written as k1=v1&k2=v2; the server may check it the same way.
 */
public class DisplayUtil {

	/** the sign of the query-string requests */
	public static String buildSignString(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
		}
		return md5(sb.toString());
	}

	/** the sign of the signed form posts, made the same way */
	public static String buildSign(Map<String, String> params) {
		return buildSignString(params);
	}

	/** MD5 hex of the password; callers upper-case it */
	public static String encryptPassword(String password) {
		return md5(password == null ? "" : password);
	}

	public static String formatNumber(String number) {
		return CommonUtils.normalizePhoneNumber(number);
	}

	private static String md5(String text) {
		try {
			return FileUtils.md5Hex(text.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
	}
}
