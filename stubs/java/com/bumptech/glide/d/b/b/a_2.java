// Stand-in for the Glide image library: the disk cache of downloaded images, and the factory that builds it.
package com.bumptech.glide.d.b.b;

import java.io.File;

public interface a_2 {

	/** The cached file for key, or null. */
	File a(String key);

	void a(String key, byte[] data);

	interface a_3 {
		a_2 a();
	}
}
