// Stand-in for the Glide image library: the settings Glide is set up with (its disk cache).
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.d.b.b.a_2;

public class j {

	final Context context;
	a_2.a_3 diskCacheFactory;

	public j(Context context) {
		this.context = context;
	}

	public j a(a_2.a_3 factory) {
		diskCacheFactory = factory;
		return this;
	}
}
