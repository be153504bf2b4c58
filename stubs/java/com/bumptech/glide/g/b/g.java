// Stand-in for the Glide image library: a target that only receives the loaded image.
package com.bumptech.glide.g.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.Target;

public abstract class g<Z> implements Target<Z> {

	@Override
	public void a(Exception e, Drawable error) {
	}

	@Override
	public void b(Drawable placeholder) {
	}
}
