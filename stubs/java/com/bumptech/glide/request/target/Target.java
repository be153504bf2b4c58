// Stand-in for the Glide image library: what a loaded image is handed to.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.g.a.c;

public interface Target<R> {

	/** The image is ready. */
	void a(R resource, c<? super R> animation);

	/** The load failed; error is the drawable to show, or null. */
	void a(Exception e, Drawable error);

	/** The load started; placeholder is the drawable to show meanwhile, or null. */
	void b(Drawable placeholder);

	/** The object a newer load into the same place replaces this one by. */
	default Object c() {
		return this;
	}
}
