package com.lanvemex.data;

import com.lanvemex.http.result.AdsContentItem;

import java.util.ArrayList;

/**
 * Stand-in for the ad cache. Ads came from an ad service that this program has no command for, so
 * every ad place is empty: the lists are empty and the single ads are null.
 */
public class AdsCacheManager {
	private static AdsCacheManager instance;

	public static synchronized AdsCacheManager getInstance() {
		if (instance == null) {
			instance = new AdsCacheManager();
		}
		return instance;
	}

	public void clear() {
	}

	public ArrayList<AdsContentItem> getAccount() {
		return new ArrayList<AdsContentItem>();
	}

	public ArrayList<AdsContentItem> getCallReleaseList() {
		return new ArrayList<AdsContentItem>();
	}

	public ArrayList<AdsContentItem> getGame() {
		return new ArrayList<AdsContentItem>();
	}

	public ArrayList<AdsContentItem> getMsg() {
		return new ArrayList<AdsContentItem>();
	}

	public ArrayList<AdsContentItem> getSignTop() {
		return new ArrayList<AdsContentItem>();
	}

	public ArrayList<AdsContentItem> getTaskList() {
		return new ArrayList<AdsContentItem>();
	}

	public ArrayList<AdsContentItem> getWheel() {
		return new ArrayList<AdsContentItem>();
	}

	public AdsContentItem getCallReleaseDialog() {
		return null;
	}

	public AdsContentItem getLeftBar() {
		return null;
	}

	public AdsContentItem getSession() {
		return null;
	}
}
