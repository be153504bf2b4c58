package com.lanvemex.common;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.task.ReportTask;
import com.lanvemex.task.TaskManager;

import java.util.ArrayList;

/**
 * The default outcome of an invite or tell-a-friend SMS: a sent SMS is reported with givegift
 * (type 4, the SMS type's code, the first number), a failed one shows a toast.
 */
class SmsInviteCallback implements SmsSender.SmsCallback {

	final SmsSender sender;

	SmsInviteCallback(SmsSender sender) {
		this.sender = sender;
	}

	@Override
	public void onSuccess(ArrayList<String> phoneNumbers, SmsSender.SmsType type) {
		sender.dismissDialog();
		if (type == SmsSender.SmsType.TYPE_INVITE) {
			EventReporter.reportSmsInvite(UApplication.getInstance(), SmsSender.defaultTaskType, "发送成功");
		} else {
			EventReporter.reportSmsShare(UApplication.getInstance(), SmsSender.defaultTaskType, "发送成功");
		}
		String number = phoneNumbers == null || phoneNumbers.isEmpty() ? "" : phoneNumbers.get(0);
		TaskManager.requestGift(new ReportTask(4, type.getCode(), number, ""));
	}

	@Override
	public void onError(Exception e, SmsSender.SmsType type) {
		onFailure(null, type);
	}

	@Override
	public void onFailure(ArrayList<String> phoneNumbers, SmsSender.SmsType type) {
		sender.dismissDialog();
		ToastUtil.showMessageRes(R.string.call_invite_invite_fail);
	}
}
