// Stand-in for the Glide image library: the bitmap pool a transformation takes its output bitmap from; this stand-in pools nothing and makes a new one.
package com.bumptech.glide.d.b.a;

import android.graphics.Bitmap;

public class c {

	public Bitmap a(int width, int height, Bitmap.Config config) {
		return Bitmap.createBitmap(width, height, config);
	}
}
