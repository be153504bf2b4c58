/*
 * Handles the share check reply on the more-tasks screen: a valid result is cached through
 * TaskManager with the flag true and then shown by the activity; null or invalid replies are
 * dropped.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.CheckShareResult;
import com.lanvemex.task.TaskManager;

class MoreTaskShareCallback extends CallbackListener {
	MoreTaskShareCallback(MoreTaskActivity activity) {
		super();
		this.activity = activity;
	}

	final MoreTaskActivity activity;

	public void handleShareCheckResult(CheckShareResult result) {
		if (result != null && result.isValid()) {
			TaskManager.cacheCheckShare(result, true);
			activity.showShareResult(result);
		}
	}

	@Override
	public void onSuccess(Object response) {
		handleShareCheckResult((CheckShareResult) response);
	}
}
