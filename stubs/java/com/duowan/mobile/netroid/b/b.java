// Stand-in for the Netroid HTTP library: a GET request whose answer is the body as text.
package com.duowan.mobile.netroid.b;

import com.duowan.mobile.netroid.ab;
import com.duowan.mobile.netroid.p;
import com.duowan.mobile.netroid.v;
import com.duowan.mobile.netroid.x;

import java.nio.charset.Charset;

public class b extends x<String> {

	public b(String url, p<String> listener) {
		super(0, url, listener);
	}

	@Override
	protected ab<String> a(v response) {
		return ab.a(new String(response.b, Charset.forName(response.d)), response);
	}
}
