package com.lanvemex.bean;

/**
 * A directory of pictures on the device: its path, first picture and picture count.
 */
public class ImageFloder {
	private String dir;
	private String firstImagePath;
	private int count;

	public int getCount() {
		return count;
	}

	public String getDir() {
		return dir;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}
}
