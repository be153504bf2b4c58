// Stand-in for the Netroid HTTP library: the parsed result of a request.
package com.duowan.mobile.netroid;

public class ab<T> {

	final T result;
	final v response;

	private ab(T result, v response) {
		this.result = result;
		this.response = response;
	}

	/** A success; the result is taken as the request's type unchecked, as its parse method built it. */
	@SuppressWarnings("unchecked")
	public static <T> ab<T> a(Object result, v response) {
		return new ab<T>((T) result, response);
	}
}
