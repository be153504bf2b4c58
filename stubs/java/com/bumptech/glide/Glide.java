// Stand-in for the Glide image library: the entry point under its plain name.
package com.bumptech.glide;

import android.content.Context;
import android.view.View;

public class Glide {

	public static l with(Context context) {
		return i_2.b(context);
	}

	/** Drops the load running into this view, so its result is not shown. */
	public static void clear(View view) {
		i_2.a(view.getContext()).cancel(view);
	}
}
