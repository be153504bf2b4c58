/*
 * Builds its URL from a parameter map via UrlBuilder.buildRequestUrl and passes method code 0,
 * host type, listener and class to JsonRequest.
 */
package com.lanvemex.http;

import com.duowan.mobile.netroid.p;

import java.util.Map;

public class MapRequest<T> extends JsonRequest<T> {
    public MapRequest(Map<String, String> params, HostManager.HostType domain, p<T> listener, Class<T> clazz) {
        super(0
                , UrlBuilder.buildRequestUrl(params, domain), domain, listener, clazz);
    }
}
