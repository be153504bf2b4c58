/*
 * Static device checks: one looks for "MIUI" in the http.agent system property, the other matches
 * a single Samsung model and brand, treating any exception or error as no match.
 */
package com.lanvemex.common;

import android.os.Build;

public class DeviceUtils {
	public static boolean isMiui() {
		return System.getProperties().getProperty("http.agent", "").contains("MIUI");
	}

	public static boolean isLegacySamsung() {
		boolean matched = false;
		try {
			String model = Build.MODEL;
			String brand = Build.BRAND;
			if ("GT-I9228".equals(model) && "samsung".equals(brand)) {
				matched = true;
			}
		} catch (Exception e) {
		} catch (Error error) {
		}
		return matched;
	}
}
