/*
 * Stores the "gjdx" tip from a valid tips reply in the call activity's pendingTicketId, which
 * InviteSmsClickListener then uses as the SMS body. A null or invalid reply leaves the field
 * unchanged.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.TipsResult;

/**
 * 获取提示文案（gjdx）的结果处理
 *
 */
class TipsCallback extends CallbackListener {

	final CallActivity activity;

	TipsCallback(CallActivity activity) {
		this.activity = activity;
	}

	public void handleTips(TipsResult result) {
		if (result != null && result.isValid()) {
			activity.pendingTicketId = result.getTip("gjdx");
		}
	}

	@Override
	public void onSuccess(Object o) {
		handleTips((TipsResult) o);
	}
}
