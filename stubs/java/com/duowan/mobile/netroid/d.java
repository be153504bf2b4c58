// Stand-in for the Netroid HTTP library: a request's timeout and how often a timed-out request is retried.
package com.duowan.mobile.netroid;

public class d {

	int timeoutMs;
	final int maxRetries;
	final float backoff;

	public d(int timeoutMs, int maxRetries, float backoff) {
		this.timeoutMs = timeoutMs;
		this.maxRetries = maxRetries;
		this.backoff = backoff;
	}

	/** Grows the timeout for the next try; false once the retries are used up. */
	public boolean retry(int attempt) {
		if (attempt >= maxRetries) {
			return false;
		}
		timeoutMs += (int) (timeoutMs * backoff);
		return true;
	}
}
