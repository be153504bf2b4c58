package com.lanvemex.http.result;

import java.util.Map;

/**
 * Activity items by type, built by ActivityTipsParser.
 */
public class ActivityTipsResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	private Map<Integer, ActivityItem> activityItems;

	public Map<Integer, ActivityItem> getActivityItems() {
		return activityItems;
	}

	public void setActivityItems(Map<Integer, ActivityItem> activityItems) {
		this.activityItems = activityItems;
	}
}
