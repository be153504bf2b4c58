/*
 * Chooses the share content for the call record and hands it to the activity's shareCallRecord. It
 * tries the server's activity tips first, then falls back to the task manager's own content, so
 * shareCallRecord is called on every path.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.contact2.Channel;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.ActivityItem;
import com.lanvemex.http.result.ActivityTipsResult;
import com.lanvemex.http.result.BaseResult;
import com.lanvemex.task.ShareChannel;

/**
 * 获取分享结果
 *
 */
class ShareMsgCallback extends CallbackListener {

	final CallActivity activity;

	ShareMsgCallback(CallActivity activity) {
		this.activity = activity;
	}

	public void handleShareMsgResult(BaseResult result) {
		activity.dismissLoading();
		ActivityTipsResult tips;
		Channel channel = null;
		ActivityItem share = null;
		if (result != null && result.isValid()) {
			// A valid result is expected to be an ActivityTipsResult; any other type fails the
			// cast.
			tips = (ActivityTipsResult) result;
			// 分享内容位于第三项
			if (tips.getActivityItems() != null
					&& tips.getActivityItems().size() > 2) {
				// Only the third activity item is used, so the list needs at least three entries.
				// Its share messages are looked up by the selected platform's value.
				share = tips.getActivityItems().get(2);
				if (share == null || share.getShareMsgs() == null) {
					channel = null;
				} else {
					channel = share.getShareMsgs().get(
							activity.sharePlatform.getValue());
				}
			}
		}
		if (channel == null) {
			// Fallback when no channel was found: SMS uses the SMS share content, and every other
			// platform uses the WX session content.
			if (activity.sharePlatform == ShareChannel.SMS) {
				channel = activity.taskManager.getSmsShareContent();
			} else {
				channel = activity.taskManager.getWxSessionShareContent();
			}
		}
		activity.shareCallRecord(channel);
	}

	@Override
	public void onSuccess(Object o) {
		handleShareMsgResult((BaseResult) o);
	}
}
