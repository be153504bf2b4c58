/*
 * Static network helpers built on the Android ConnectivityManager, WifiManager and
 * NetworkInterface. getNetworkType reduces the active connection to a small code: 0 for none or
 * unknown, 1 for Wi-Fi, and 2, 3, 4 or 5 for mobile subtype groups. isWifiConnected, is2G and is3G
 * compare against those codes. checkNetworkOrAlert shows a confirm dialog whose button runs
 * openNetworkSettings through OpenSettingsListener. The address helpers return placeholder strings
 * instead of throwing.
 */
package com.lanvemex.common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.ui.view.CustomDialog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类功能描述：网络工具类
 *
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        // Uses the application context rather than a caller's. A failure to obtain the service or
        // its info counts as unavailable.
        NetworkInfo networkinfo = getActiveNetworkInfo2(UApplication.getInstance().getApplicationContext());
        return networkinfo != null ? networkinfo.isAvailable() : false;
    }

    public static boolean isWifiConnected(Context context) {
        int type = getNetworkType(context);
        return type == 1;
    }

    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9.]+");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    public static void openNetworkSettings(Context context) {
        if (context == null)
            return;
        int sdkVersion = Build.VERSION.SDK_INT;
        // Above API 13 the general settings screen opens; otherwise the wireless settings screen
        // opens.
        if (sdkVersion > 13)
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        else
            context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static boolean is3G() {
        // True for code 3, which getNetworkType gives for the 1xRTT, CDMA, EDGE and GPRS subtypes.
        return getNetworkType(UApplication.getInstance()) == 3;
    }

    public static boolean is2G() {
        // True for code 2, which getNetworkType gives for the HSPA, UMTS, EHRPD and EVDO subtypes.
        return getNetworkType(UApplication.getInstance()) == 2;
    }

    public static boolean checkNetworkOrAlert(Context context) {
        // A null context is replaced by the application context so the dialog and its strings can
        // still be built.
        if (context == null)
            context = UApplication.getInstance().getApplicationContext();
        boolean result = true;
        if (!NetworkUtils.isNetworkAvailable()) {
            // The check button opens network settings and the cancel button has no listener. The
            // dialog does not change the result; callers act on the false return.
            CustomDialog.showConfirm(context, context.getString(R.string.dialog_btn_alert),
                    context.getString(R.string.network_error_goto_setting), context.getString(R.string.dialog_btn_check_net),
                    new OpenSettingsListener(context),
                    context.getString(R.string.dialog_btn_cancel), null);
            result = false;
        }
        return result;
    }

    /**
     * Any exception, such as a missing service, becomes null, which isNetworkAvailable treats as
     * no network.
     */
    private static NetworkInfo getActiveNetworkInfo2(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMacAddress2() {
        String macAddress = "";
        try {
            WifiManager wifi = (WifiManager) UApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            macAddress = info.getMacAddress();
            // Returns the text "null" for an empty address, for five colons (ASCII or full-width)
            // and for any thrown exception or error. Otherwise '|' characters are removed, e.g.
            // a|b:c becomes ab:c.
            if (!TextUtils.isEmpty(macAddress)) {
                if (macAddress.equals(":::::") || macAddress.equals("：：：：：")) {
                    macAddress = "null";
                } else if (macAddress.contains("|")) {
                    macAddress = macAddress.replace("|", "");
                }
            } else {
                macAddress = "null";
            }
        } catch (Exception | Error e) {
            macAddress = "null";
        }
        return macAddress;
    }

    private static int getNetworkType(Context context) {
        // Unlike getActiveNetworkInfo2, failures here are not caught and propagate to is2G, is3G
        // and isWifiConnected.
        NetworkInfo networkinfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        int i;
        if (networkinfo == null) {
            i = 0;
        } else if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
            i = 1;
        } else if (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Mobile subtypes map to 3 (1xRTT, CDMA, EDGE, GPRS), 2 (HSPA family, UMTS, EHRPD,
            // EVDO), 4 (LTE) and 5 for any other subtype. Types that are neither Wi-Fi nor mobile
            // give 0.
            switch (networkinfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    i = 3;
                    break;

                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    i = 2;
                    break;

                case TelephonyManager.NETWORK_TYPE_LTE:
                    i = 4;
                    break;

                default:
                    i = 5;
                    break;
            }
        } else {
            i = 0;
        }

        return i;
    }

    public static String getLocalIpAddress() {
        String ip_address = "127.0.0.1";
        try {
            Enumeration<NetworkInterface> enLink = NetworkInterface.getNetworkInterfaces();
            // Each non-loopback address overwrites the previous one, so the last address
            // enumerated wins. If only loopback addresses exist, the default stays.
            while (enLink.hasMoreElements()) {
                NetworkInterface netWorkInterface = enLink.nextElement();
                Enumeration<InetAddress> enumIpAddr = netWorkInterface.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAdress = enumIpAddr.nextElement();
                    ip_address = !inetAdress.isLoopbackAddress() ? inetAdress.getHostAddress().toString() : ip_address;
                }
            }
        } catch (SocketException ex) {
        } catch (Exception | Error e) {
        }
        if (!NetworkUtils.isNumeric(ip_address)) {
            ip_address = "127.0.0.1";
        }
        return ip_address;
    }
}
