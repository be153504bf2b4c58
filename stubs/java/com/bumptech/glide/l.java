// Stand-in for the Glide image library: starts a load of a url, file path or resource id.
package com.bumptech.glide;

public class l {

	private final i_2 glide;

	l(i_2 glide) {
		this.glide = glide;
	}

	public d_2<String> a(String model) {
		return new d_2<String>(glide, model);
	}

	public d_2<Integer> a(Integer resourceId) {
		return new d_2<Integer>(glide, resourceId);
	}

	public d_2<String> load(String model) {
		return a(model);
	}
}
