/*
 * Button handler on the call-end panel that ends the call through CallActivity.finishCall.
 */
package com.lanvemex.ui.activity;

import android.view.View;

/**
 * 拨号结束面板按钮响应
 *
 */
class EndCallClickListener implements View.OnClickListener {

	final CallActivity activity;

	EndCallClickListener(CallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishCall();
	}
}
