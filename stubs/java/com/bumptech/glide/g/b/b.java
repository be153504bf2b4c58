// Stand-in for the Glide image library: a target showing the loaded bitmap in an ImageView.
package com.bumptech.glide.g.b;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.g.a.c;
import com.bumptech.glide.request.target.Target;

public class b implements Target<Bitmap> {

	protected final ImageView view;

	public b(ImageView view) {
		this.view = view;
	}

	@Override
	public void a(Bitmap resource, c<? super Bitmap> animation) {
		view.setImageBitmap(resource);
	}

	@Override
	public void a(Exception e, Drawable error) {
		if (error != null) {
			view.setImageDrawable(error);
		}
	}

	@Override
	public void b(Drawable placeholder) {
		view.setImageDrawable(placeholder);
	}

	@Override
	public Object c() {
		return view;
	}
}
