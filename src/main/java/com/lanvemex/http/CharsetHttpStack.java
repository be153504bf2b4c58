/*
 * Before each request goes to the superclass stack, passes Accept-Charset "UTF-8" and
 * HttpApi.contentType under Content-Type to the request's a method.
 */
package com.lanvemex.http;

import com.duowan.mobile.netroid.x;

import java.io.IOException;

import org.apache.http.HttpResponse;

public class CharsetHttpStack extends com.duowan.mobile.netroid.stack.b {

	public CharsetHttpStack(String userAgent) {
		super(userAgent);
	}

	@Override
    public HttpResponse a(x<?> request)
        throws IOException, com.duowan.mobile.netroid.a_2 {
		request.a("Accept-Charset", "UTF-8");
		request.a("Content-Type", HttpApi.contentType);
		return super.a(request);
    }
}
