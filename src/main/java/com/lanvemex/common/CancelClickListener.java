/*
 * Cancel-button handler for the optional-update dialog built by UpdateCallback; a click runs no
 * code here.
 */
package com.lanvemex.common;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final UpdateCallback callback;

	CancelClickListener(UpdateCallback updateCallback) {
		this.callback = updateCallback;
	}

	@Override
	public void onClick(View view) {
	}
}
