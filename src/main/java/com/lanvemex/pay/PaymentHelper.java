package com.lanvemex.pay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvemex.common.AppLogger;
import com.lanvemex.ui.view.CustomDialog;

import java.util.Iterator;

public class PaymentHelper
{
    public static String APK_NAME = "WelnelioPay.apk";

    /**
     * JSON string to Bundle
     */
    public static Bundle parseBundle(String params)
    {
        if (TextUtils.isEmpty(params))
        {
            return null;
        } else
        {
            Bundle bundle = new Bundle();
            JSONObject jsonPhpResult = JSON.parseObject(params);
            Iterator it = jsonPhpResult.keySet().iterator();
            while (it.hasNext())
            {
                String key = (String) it.next();
                bundle.putString(key, (String) jsonPhpResult.get(key));
                AppLogger.error(PaymentHelper.class.getName(), key + "---" + (String) jsonPhpResult.get(key));
            }
            // These fixed entries are written after the parsed keys, so they replace any JSON keys
            // with the same names.
            bundle.putString("reserver1", "android");
            bundle.putString("sysTraceNum", "000001000010");
            return bundle;
        }
    }

    /**
     * 弹出安装号百的连接框
     */
    public static void showInstallDialog(final Context context)
    {
        CustomDialog.showConfirm(
                context,
                "\u53f7\u767e\u6536\u94f6\u53f0",
                "\u60a8\u7684\u624b\u673a\u7f3a\u5c11\u53f7\u767e\u652f\u4ed8\u5e73\u53f0.",
                "\u5b89\u88c5",
                new InstallClickListener(context), null, null);
    }
}
