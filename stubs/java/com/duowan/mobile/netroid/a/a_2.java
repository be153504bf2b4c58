// Stand-in for the Netroid HTTP library: the bitmap memory cache, least recently used first out, sized in bytes.
package com.duowan.mobile.netroid.a;

import android.graphics.Bitmap;
import android.util.LruCache;

public class a_2 extends LruCache<String, Bitmap> {

	public a_2(int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(String url, Bitmap bitmap) {
		return bitmap.getByteCount();
	}

	public Bitmap a(String url) {
		return get(url);
	}

	public void b(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
