// Stand-in for the Netroid HTTP library: a server answer (status, body bytes, headers, charset).
package com.duowan.mobile.netroid;

import java.util.Map;

public class v {

	public final int a;
	public final byte[] b;
	public final Map<String, String> c;
	public final String d;

	public v(int status, byte[] data, Map<String, String> headers, String charset) {
		a = status;
		b = data;
		c = headers;
		d = charset;
	}
}
