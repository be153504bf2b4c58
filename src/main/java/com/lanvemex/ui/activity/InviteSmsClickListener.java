/*
 * Sends an invite SMS to the call's number. The result goes to the activity's InviteCallback(1)
 * while a loading view with the sending message is shown.
 */
package com.lanvemex.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.SmsSender;

import java.util.ArrayList;

/**
 * 拨号面板邀请短信
 *
 */
class InviteSmsClickListener implements View.OnClickListener {

	final CallActivity activity;

	InviteSmsClickListener(CallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> numbers = new ArrayList<String>();
		numbers.add(activity.number);
		// The body is pendingTicketId when TipsCallback has set it, else the default invite text.
		// The invite-code text is appended only when the body lacks "邀请码", so it appears at most
		// once.
		String smsBody = activity.pendingTicketId;
		if (TextUtils.isEmpty(smsBody)) {
			smsBody = activity.getString(R.string.call_invite_sms);
		}
		if (!smsBody.contains("邀请码")) {
			smsBody = smsBody + CommonUtils.getInviteCodeText();
		}
		CommonUtils.sendMessagesWithCallback(numbers, smsBody,
				SmsSender.SmsType.TYPE_HUNG_SMS, activity.new InviteCallback(1));
		activity.showLoading(R.string.call_invite_sms_sending, false);
	}
}
