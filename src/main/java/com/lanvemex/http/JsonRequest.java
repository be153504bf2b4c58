/*
 * Decodes a response as UTF-8 JSON into the caller's response class, and carries a priority and
 * host type for each request. The constructor records the host type, URL and target class. The
 * overridden a(v) turns the bytes in response.b into text and logs it. It may then store a new
 * saved host for this host type through HostManager, parses the text with fastjson, and passes the
 * result and response to ab.a. If the text is empty or cannot be decoded, the result stays null.
 */
package com.lanvemex.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.duowan.mobile.netroid.ab;
import com.duowan.mobile.netroid.p;
import com.duowan.mobile.netroid.v;
import com.duowan.mobile.netroid.x;
import com.lanvemex.common.AppLogger;
import com.lanvemex.http.result.OrderResult;

import java.io.UnsupportedEncodingException;

public class JsonRequest<T> extends x<T> {

    public static final String TAG = JsonRequest.class.getName();
    /**
     * Target type for fastjson parsing; it is also compared with OrderResult to decide whether the
     * raw text is logged again at error level.
     */
    private final Class<T> responseClass;
    /**
     * Starts as NORMAL, can be changed through setPriority, and is what q() returns.
     */
    private x.a_2 priority;
    /**
     * Host type whose saved host a(v) may overwrite.
     */
    private HostManager.HostType domain;
    private String url;

    protected JsonRequest(int method, String url, HostManager.HostType domain, p<T> listener, Class<T> responseClass) {
        super(method, url, listener);
        priority = x.a_2.NORMAL;
        this.domain = domain;
        this.responseClass = responseClass;
        this.url = url;
    }

    public HostManager.HostType getDomain() {
        return domain;
    }

    @Override
    protected ab<T> a(v response) {
        T result = null;
        String utf8String = null;
        try {
            // Falls back to the default charset only on UnsupportedEncodingException; any other
            // exception or Error leaves utf8String null, so nothing is parsed.
            utf8String = new String(response.b, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            utf8String = new String(response.b);
        } catch (Exception ex) {
            ex.printStackTrace();
            utf8String = null;
        } catch (Error err) {
        }
        if (!TextUtils.isEmpty(utf8String)) {
            // the query carries the user token and the signature
            String loggedUrl = url == null ? null : url.split("\\?")[0];
            AppLogger.info("NEW_REQUEST", "request_url:" + loggedUrl + "\ndata:" + utf8String);
            // Saves B()'s value only when it differs from the stored host, so an unchanged value
            // causes no write; this runs before parsing.
            if (A()) {
                String hyDomain = B();
                String currentDomain = HostManager.getSavedHost(domain);
                AppLogger.info("NEW_REQUEST", "current domain:" + currentDomain);
                AppLogger.info("NEW_REQUEST", "hyDomain domain:" + hyDomain);
                if (!TextUtils.equals(hyDomain, currentDomain)) {
                    HostManager.saveHost(domain, hyDomain);
                }
            }
            result = JSON.parseObject(utf8String, responseClass);
            if (responseClass.equals(OrderResult.class)) {
                AppLogger.error(TAG, utf8String);
            }
        }
        return ab.a(result, response);
    }

    public void setPriority(x.a_2 priority) {
        this.priority = priority;
    }

    @Override
    public x.a_2 q() {
        return priority;
    }

}
