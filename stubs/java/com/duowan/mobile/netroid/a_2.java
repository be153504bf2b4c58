// Stand-in for the Netroid HTTP library: the error a request may throw while building its params.
package com.duowan.mobile.netroid;

public class a_2 extends q {

	public a_2(String message) {
		super(message, null);
	}
}
