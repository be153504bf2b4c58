// Stand-in for the Glide image library: the drawable a loaded image is shown as, under its plain name.
package com.bumptech.glide.load.resource.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class GlideDrawable extends com.bumptech.glide.d.d.b.b {

	public GlideDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}
}
