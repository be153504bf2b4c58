// Stand-in for the Glide image library: hears how a load ended; returning true keeps the result from the target.
package com.bumptech.glide.request;

import com.bumptech.glide.request.target.Target;

public interface RequestListener<T, R> extends com.bumptech.glide.g.d<T, com.bumptech.glide.d.d.b.b> {

	boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource);

	boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
