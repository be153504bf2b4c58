// Stand-in for the Glide image library: the type of a load's listener; the methods are in request.RequestListener.
package com.bumptech.glide.g;

public interface d<T, R> {
}
