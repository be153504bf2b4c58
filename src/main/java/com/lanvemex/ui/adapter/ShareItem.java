/*
 * Immutable icon resource and title for one share option; ShareAdapter skips non-positive icons.
 */
package com.lanvemex.ui.adapter;

public class ShareItem {

	private int iconRes;
	private String title;

	public ShareItem(int iconRes, String title) {
		this.iconRes = iconRes;
		this.title = title;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getTitle() {
		return title;
	}

}
