// Stand-in for the Netroid HTTP library: the listener a request's result or error is delivered to on the main thread.
package com.duowan.mobile.netroid;

public abstract class p<T> {

	public abstract void onSuccess(T response);

	public void onError(q error) {
	}
}
