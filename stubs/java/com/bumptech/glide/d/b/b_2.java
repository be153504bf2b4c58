// Stand-in for the Glide image library: whether a load keeps the downloaded image in the disk cache.
package com.bumptech.glide.d.b;

public enum b_2 {
	NONE, ALL
}
