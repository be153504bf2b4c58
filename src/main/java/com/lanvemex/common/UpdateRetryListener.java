/*
 * Update-button handler for the forced-update dialog: a click hands the stored result back to the
 * checker's handleUpdateResult.
 */
package com.lanvemex.common;

import android.view.View;

import com.lanvemex.http.result.CheckUpdateResult;

class UpdateRetryListener implements View.OnClickListener {
	final UpdateCallback callback;
	final CheckUpdateResult result;

	UpdateRetryListener(UpdateCallback updateCallback, CheckUpdateResult checkUpdateResult) {
		this.callback = updateCallback;
		this.result = checkUpdateResult;
	}

	@Override
	public void onClick(View view) {
		this.callback.checker.handleUpdateResult(this.result);
	}
}
