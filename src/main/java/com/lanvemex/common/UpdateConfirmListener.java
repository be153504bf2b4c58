/*
 * Confirm-button handler for the optional-update dialog: a click passes the stored result back to
 * the checker's handleUpdateResult.
 */
package com.lanvemex.common;

import android.view.View;

import com.lanvemex.http.result.CheckUpdateResult;

class UpdateConfirmListener implements View.OnClickListener {
	final UpdateCallback callback;
	final CheckUpdateResult result;

	UpdateConfirmListener(UpdateCallback updateCallback, CheckUpdateResult checkUpdateResult) {
		this.callback = updateCallback;
		this.result = checkUpdateResult;
	}

	@Override
	public void onClick(View view) {
		this.callback.checker.handleUpdateResult(this.result);
	}
}
