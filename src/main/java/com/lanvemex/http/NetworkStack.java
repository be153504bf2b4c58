/*
 * Passes the pool and cache unchanged to its superclass, adding nothing.
 */
package com.lanvemex.http;

import com.duowan.mobile.netroid.z;

public class NetworkStack extends com.duowan.mobile.netroid.c.g {

	public NetworkStack(z httpPool, com.duowan.mobile.netroid.a.a_2 httpCache) {
		super(httpPool, httpCache);
	}
	
}
