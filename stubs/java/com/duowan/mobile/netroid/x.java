// Stand-in for the Netroid HTTP library: the request (method, url, headers, form params, priority, tag, cache and retry settings), parsed by its subclass.
package com.duowan.mobile.netroid;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class x<T> {

	public enum a_2 { LOW, NORMAL, HIGH, IMMEDIATE }

	private final int method;
	private final String url;
	final p<T> listener;
	Object tag;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private a_2 priority = a_2.NORMAL;
	long cacheMillis;
	boolean forceUpdate;
	d retryPolicy = new d(10000, 1, 1.0F);
	volatile boolean canceled;
	long sequence;

	public x(int method, String url, p<T> listener) {
		this.method = method;
		this.url = url;
		this.listener = listener;
	}

	public void a(Object tag) {
		this.tag = tag;
	}

	public void a(String name, String value) {
		headers.put(name, value);
	}

	public void a(a_2 priority) {
		this.priority = priority;
	}

	/** Keeps the answer in the queue's disk cache for this long. */
	public void a(TimeUnit unit, int amount) {
		cacheMillis = unit.toMillis(amount);
	}

	/** When set, a cached answer is not used: the server is asked and the cache refreshed. */
	public void a(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public void a(d retryPolicy) {
		this.retryPolicy = retryPolicy;
	}

	/** The key of this request's answer in the disk cache. */
	public String e() {
		return method + ":" + url;
	}

	public int getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public int getTimeoutMs() {
		return retryPolicy.timeoutMs;
	}

	public d getRetryPolicy() {
		return retryPolicy;
	}

	/** Form params of a POST; none by default. */
	public Map<String, String> j() throws com.duowan.mobile.netroid.a_2 {
		return null;
	}

	/** The POST body: the form params, url-encoded. */
	public byte[] k() throws com.duowan.mobile.netroid.a_2 {
		Map<String, String> params = j();
		if (params == null || params.isEmpty()) {
			return null;
		}
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0) body.append('&');
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
			return body.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public String l() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	public a_2 q() {
		return priority;
	}

	protected abstract ab<T> a(v response);

	/** Whether another host than the url's answered; this stand-in has no host fail-over, so never. */
	protected boolean A() {
		return false;
	}

	/** The host (and port) that answered. */
	protected String B() {
		return host(url);
	}

	private static String host(String url) {
		try {
			return new URL(url).getAuthority();
		} catch (Exception e) {
			return "";
		}
	}
}
