// Stand-in for the Glide image library: one load's options (placeholder, error image, disk cache, listener, transformation, bitmap or drawable) and its start into a view or target.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.d.b.b_2;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class d_2<T> {

	private final i_2 glide;
	private final T model;
	private int placeholderId;
	private int errorId;
	private Drawable errorDrawable;
	private b_2 diskCache = b_2.ALL;
	private com.bumptech.glide.g.d<T, com.bumptech.glide.d.d.b.b> listener;
	private com.bumptech.glide.d.d.a.d transformation;
	private boolean asBitmap;
	private boolean centerCrop;

	d_2(i_2 glide, T model) {
		this.glide = glide;
		this.model = model;
	}

	/** An animation option; this stand-in shows images at once. */
	public d_2<T> a() {
		return this;
	}

	/** An animation option; this stand-in shows images at once. */
	public d_2<T> c() {
		return this;
	}

	public d_2<T> a(b_2 strategy) {
		diskCache = strategy;
		return this;
	}

	public d_2<T> a(int placeholderResId) {
		placeholderId = placeholderResId;
		return this;
	}

	public d_2<T> b(int errorResId) {
		errorId = errorResId;
		return this;
	}

	/** The drawable shown when the load fails, before the error resource. */
	public d_2<T> a(Drawable error) {
		errorDrawable = error;
		return this;
	}

	public d_2<T> a(com.bumptech.glide.g.d<T, com.bumptech.glide.d.d.b.b> listener) {
		this.listener = listener;
		return this;
	}

	public d_2<T> a(com.bumptech.glide.d.d.a.d transformation) {
		this.transformation = transformation;
		return this;
	}

	/** Loads a Bitmap instead of a drawable. */
	public d_2<T> h() {
		asBitmap = true;
		return this;
	}

	/** Crops the image to fill the view. */
	public d_2<T> i() {
		centerCrop = true;
		return this;
	}

	public void into(ImageView view) {
		a(view);
	}

	public void a(final ImageView view) {
		if (asBitmap) {
			a(new com.bumptech.glide.g.b.b(view));
			return;
		}
		a(new Target<com.bumptech.glide.d.d.b.b>() {
			@Override
			public void a(com.bumptech.glide.d.d.b.b resource, com.bumptech.glide.g.a.c<? super com.bumptech.glide.d.d.b.b> animation) {
				if (centerCrop) {
					view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				view.setImageDrawable(resource);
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
		});
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	public <Y extends Target<?>> Y a(final Y target) {
		final Target raw = target;
		final Object key = target.c();
		final Object token = new Object();
		final String cacheKey = model + "|" + (transformation == null ? "" : transformation.a());
		glide.start(key, token);
		Bitmap cached = glide.memory.get(cacheKey);
		if (cached != null) {
			deliver(raw, key, token, cached, null, true);
			return target;
		}
		raw.b(glide.drawable(placeholderId));
		glide.workers.execute(() -> {
			Bitmap bitmap = null;
			Exception error = null;
			try {
				bitmap = glide.load(model, diskCache != b_2.NONE);
				if (transformation != null) {
					bitmap = transformation.a(bitmap);
				}
				glide.memory.put(cacheKey, bitmap);
			} catch (Exception e) {
				error = e;
			}
			final Bitmap loaded = bitmap;
			final Exception failure = error;
			glide.main.post(() -> deliver(raw, key, token, loaded, failure, false));
		});
		return target;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private void deliver(Target target, Object key, Object token, Bitmap bitmap, Exception error, boolean fromMemory) {
		if (!glide.finish(key, token)) {
			return;
		}
		RequestListener heard = listener instanceof RequestListener ? (RequestListener) listener : null;
		if (error != null) {
			if (heard == null || !heard.onException(error, model, target, true)) {
				target.a(error, errorDrawable != null ? errorDrawable : glide.drawable(errorId != 0 ? errorId : placeholderId));
			}
			return;
		}
		Object resource = asBitmap ? bitmap : new GlideDrawable(glide.context.getResources(), bitmap);
		if (heard == null || !heard.onResourceReady(resource, model, target, fromMemory, true)) {
			target.a(resource, null);
		}
	}
}
