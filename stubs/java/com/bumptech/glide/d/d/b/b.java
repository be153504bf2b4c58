// Stand-in for the Glide image library: the drawable a loaded image is shown as.
package com.bumptech.glide.d.d.b;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class b extends BitmapDrawable {

	public b(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}
}
