/*
 * Click handler for the optional-update dialog (forced code 2): opens the result's URL in a
 * browser through AppLinkHandler, using the checker's activity.
 */
package com.lanvemex.common;

import android.view.View;

import com.lanvemex.http.result.CheckUpdateResult;

class OptionalDownloadListener implements View.OnClickListener {
	final UpdateCallback callback;
	final CheckUpdateResult result;

	OptionalDownloadListener(UpdateCallback updateCallback, CheckUpdateResult checkUpdateResult) {
		this.callback = updateCallback;
		this.result = checkUpdateResult;
	}

	@Override
	public void onClick(View view) {
		AppLinkHandler.openInBrowser(this.callback.checker.activity, this.result.getUrl());
	}
}
