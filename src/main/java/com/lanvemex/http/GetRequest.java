/*
 * BaseHostRequest with method code 0 whose URL UrlBuilder builds from the params and host type.
 * The given Parser turns the body into the result.
 */
package com.lanvemex.http;

import com.duowan.mobile.netroid.p;
import com.lanvemex.http.HostManager.HostType;
import com.lanvemex.http.parser.Parser;

import java.util.Map;

public class GetRequest<T> extends BaseHostRequest<T> {

	public GetRequest(Map<String, String> params, HostType hostType, p<T> listener, Parser parser) {
		super(0, UrlBuilder.buildRequestUrl(params, hostType), hostType, listener, parser);
	}

}
