// Stand-in for the Netroid HTTP library: the error a failed request is delivered with.
package com.duowan.mobile.netroid;

public class q extends Exception {

	/** The server's answer, when it gave a failing status. */
	public final v response;

	public q(String message, v response) {
		super(message);
		this.response = response;
	}

	public q(Throwable cause) {
		super(cause);
		this.response = null;
	}
}
