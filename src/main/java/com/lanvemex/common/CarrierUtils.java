package com.lanvemex.common;

import android.text.TextUtils;

import java.util.Set;

/**
 * 判断号码所属的运营商。
 * 
 * 如果是电信号码，运营商为“电信”。
 * 联通号码，运营商为“联通”
 * 移动号码，运营商为“移动”
 * 未知号码，运营商为“”
 */
public class CarrierUtils
{
    private static Set<String> mobileNumbers = new MobileNumberSet();
    private static Set<String> unicomNumbers = new UnicomNumberSet();
    private static Set<String> telecomNumbers = new TelecomNumberSet();

    /**
     * Telecom is checked first, then unicom, then mobile, so a number found in several sets gets
     * the first match. Empty or unmatched input returns "".
     */
    public static String getCarrierName(String phoneNumber)
    {
        if (TextUtils.isEmpty(phoneNumber))
        {
            return "";
        } else if (telecomNumbers.contains(phoneNumber))
        {
            return "电信";
        } else if (unicomNumbers.contains(phoneNumber))
        {
            return "联通";
        } else if (mobileNumbers.contains(phoneNumber))
        {
            return "移动";
        } else
        {
            return "";
        }
    }

}
