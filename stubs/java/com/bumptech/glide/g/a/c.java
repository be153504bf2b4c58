// Stand-in for the Glide image library: the animation an image is shown with; this stand-in shows images at once.
package com.bumptech.glide.g.a;

public interface c<R> {
}
