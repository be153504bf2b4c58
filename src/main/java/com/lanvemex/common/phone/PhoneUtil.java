/*
 * Passes a phone number through a per-day quota and checks it before logging it.
 * uploadNumberIfAllowed resets the stored counter when the stored time is not on the same day as
 * now. It then calls uploadNumber while the counter is below PreferencesUtil.getPaCount.
 * uploadNumber adds a preference flag and an SDK check, normalizes the number and validates it
 * with isValidPhoneNumber.
 */
package com.lanvemex.common.phone;

import android.os.Build;
import android.text.TextUtils;

import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.DateUtils;
import com.lanvemex.common.PreferencesUtil;

import java.util.regex.Pattern;

public class PhoneUtil {

    public static void uploadNumber(String number) {
        if (!PreferencesUtil.isPaEnabled() || Build.VERSION.SDK_INT <= 11) {
            return;
        }
        number = CommonUtils.normalizeSpecialNumber(number);
        if (!isValidPhoneNumber(number))
            return;
        try {
            AppLogger.info("PAUp", "upNumber:" + number);
        } catch (Exception e) {
            AppLogger.logStackTrace(e);
        } catch (Error e2) {
            AppLogger.logStackTrace(e2);
        }
    }

    public static void uploadNumberIfAllowed(String number) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!DateUtils.isSameDay(currentTimeMillis, PreferencesUtil.getPaUpCalllogTime())) {
            PreferencesUtil.setPaUploadedCount(0);
            PreferencesUtil.setPaUpCalllogTime(currentTimeMillis);
        }
        int paUploadedCount = PreferencesUtil.getPaUploadedCount();
        if (paUploadedCount < PreferencesUtil.getPaCount()) {
            // The counter is raised before uploadNumber runs, so a number rejected there still
            // uses a slot. With a count of 3 and 3 slots already used, nothing is called.
            PreferencesUtil.setPaUploadedCount(paUploadedCount + 1);
            uploadNumber(number);
        }
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        // Only 11-character strings reach the pattern. 13812345678 matches 13[0-9] plus eight
        // digits, while 15412345678 fails because the 15 group excludes 4.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            return false;
        }
        return Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0,9])|(18[0,9]))\\d{8}$").matcher(phoneNumber).matches();
    }
}
