/*
 * Builds signed query URLs for requests and maps numeric error codes to messages. buildRequestUrl
 * fills in default parameters, picks a base URL from the host saved for the host type, and then
 * calls buildSignedUrl. That method appends each parameter URL-encoded and ends with a sign
 * parameter computed by DisplayUtil.buildSignString. getBaseUrl gives the same host with the
 * service path and no query.
 */
package com.lanvemex.http;

import com.lanvemex.common.AppInfo;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.DisplayUtil;
import com.lanvemex.common.PreferencesUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlBuilder {
    /**
     * Ends with "?" so parameters can follow it directly; SERVICE_PATH is the same path without
     * it.
     */
    public static String QUERY_PATH = "/httpservice?";
    public static String SERVICE_PATH = "/httpservice";
    private static String CONTENT_TYPE = "application/x-www-form-urlencoded; charset=utf-8";
    private static final Map<Integer, String> ERROR_MESSAGES = new ErrorMessages();

    public static String getErrorMessage(int number) {
        String message = ERROR_MESSAGES.get(number);
        // Codes missing from the map fall back to one fixed message.
        return message == null ? "操作发生异常，请稍后再试。" : message;
    }

    public static String getBaseUrl(final HostManager.HostType hostType) {
        String host = HostManager.getSavedHost(hostType);
        AppLogger.info("PreferencesUtil", "domain:" + host);
        if (!host.contains("http://")) {
            host = "http://".concat(host);
        }
        return host.concat(SERVICE_PATH);
    }

    /**
     * 构件请求所用的带签名的url
     *
     * @param baseUrl 基础url
     * @param params  请求参数
     * @return 带签名的url
     */
    public static String buildSignedUrl(String baseUrl, Map<String, String> params) {
        // The signature is computed over the raw values before any of them are encoded; only the
        // finished signature is encoded.
        String sign = DisplayUtil.buildSignString(params);
        sign = URLEncoder.encode(sign);

        StringBuffer extensionPart = new StringBuffer(baseUrl);
        Set<String> keys = params.keySet();
        // Each pair ends with "&", so sign needs no separator check; order follows the map's key
        // order, e.g. {format=json} gives "...?format=json&sign=...".
        for (String key : keys) {
            extensionPart.append(key + "=" + URLEncoder.encode(params.get(key)) + "&");
        }
        extensionPart.append("sign=" + sign);
        return extensionPart.toString();
    }

    /**
     * 构建请求url
     *
     * @param params 请求参数
     * @return 请求的url
     */
    public static String buildRequestUrl(Map<String, String> params, final HostManager.HostType hostType) {

        if (null == params) {
            params = new HashMap<String, String>();
        }
        // Defaults are added only when the key is absent, so caller values win; a non-null map is
        // changed in place.
        if (!params.containsKey("v")) {
            params.put("v", AppInfo.getVersionNumber());
        }
        if (!params.containsKey("format")) {
            params.put("format", "json");
        }
        if (!params.containsKey("at")) {
            params.put("at", PreferencesUtil.getUserToken());
        }

        if (!params.containsKey("cid")) {
            params.put("cid", "1000002");
        }

        String host = HostManager.getSavedHost(hostType);
        String baseUrl = !host.contains("http://") ? "http://".concat(host.concat(QUERY_PATH)) : host.concat(QUERY_PATH);
        AppLogger.info("PreferencesUtil", "domain:" + host);

        // order creation is sent to its own server
        if (params.containsValue("createorder")) {
            // containsValue matches any parameter's value, and this replaces the saved-host URL
            // entirely.
            baseUrl = "http://" + HostManager.getFixedHost("192.168.107.201:9331") + "/pesweb/httpservice?";
        }
        // Signed after the defaults are added, so they are covered by sign.
        String requestUrl = buildSignedUrl(baseUrl, params);
        return requestUrl;
    }
}
