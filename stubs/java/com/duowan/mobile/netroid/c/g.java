// Stand-in for the Netroid HTTP library: the image loader, holding the request queue and the bitmap memory cache.
package com.duowan.mobile.netroid.c;

import com.duowan.mobile.netroid.z;

public class g {

	protected final z queue;
	protected final com.duowan.mobile.netroid.a.a_2 cache;

	public g(z queue, com.duowan.mobile.netroid.a.a_2 cache) {
		this.queue = queue;
		this.cache = cache;
	}
}
