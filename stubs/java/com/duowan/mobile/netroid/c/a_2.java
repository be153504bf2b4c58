// Stand-in for the Netroid HTTP library: runs a request through the HTTP stack, retrying timeouts, and turns the answer into a response or an error.
package com.duowan.mobile.netroid.c;

import com.duowan.mobile.netroid.q;
import com.duowan.mobile.netroid.v;
import com.duowan.mobile.netroid.x;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class a_2 {

	private static final Pattern CHARSET = Pattern.compile("charset=([^;\\s]+)", Pattern.CASE_INSENSITIVE);

	private final com.duowan.mobile.netroid.stack.b stack;
	private final String defaultCharset;

	public a_2(com.duowan.mobile.netroid.stack.b stack, String defaultCharset) {
		this.stack = stack;
		this.defaultCharset = defaultCharset;
	}

	public v a(x<?> request) throws q {
		for (int attempt = 0; ; attempt++) {
			try {
				HttpResponse answer = stack.a(request);
				Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
				for (Header header : answer.getAllHeaders()) {
					headers.put(header.getName(), header.getValue());
				}
				byte[] body = answer.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(answer.getEntity());
				String type = headers.get("Content-Type");
				Matcher m = CHARSET.matcher(type == null ? "" : type);
				int status = answer.getStatusLine().getStatusCode();
				v response = new v(status, body, headers, m.find() ? m.group(1) : defaultCharset);
				if (status < 200 || status > 299) {
					throw new q("HTTP " + status + " from " + request.getUrl(), response);
				}
				return response;
			} catch (SocketTimeoutException e) {
				if (!request.getRetryPolicy().retry(attempt)) {
					throw new q(e);
				}
			} catch (IOException e) {
				throw new q(e);
			}
		}
	}
}
