// Stand-in for the Glide image library: a transformation of the decoded bitmap, named by an id that keys the memory cache.
package com.bumptech.glide.d.d.a;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.d.b.a.c;

public abstract class d {

	private static final c POOL = new c();

	public d(Context context) {
	}

	protected abstract Bitmap a(c pool, Bitmap toTransform, int outWidth, int outHeight);

	public abstract String a();

	public Bitmap a(Bitmap bitmap) {
		return a(POOL, bitmap, bitmap.getWidth(), bitmap.getHeight());
	}
}
