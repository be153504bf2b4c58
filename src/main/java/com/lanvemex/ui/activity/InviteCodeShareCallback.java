/*
 * Handles the reply that carries share content for the invite code screen: the loading indicator
 * is hidden, then the message for the activity's current share type and channel is handed to the
 * activity to share, or an error toast is shown.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.common.ToastUtil;
import com.lanvemex.contact2.Channel;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.ActivityItem;
import com.lanvemex.http.result.ActivityTipsResult;
import com.lanvemex.http.result.BaseResult;

class InviteCodeShareCallback extends CallbackListener {
	InviteCodeShareCallback(InviteCodeActivity activity) {
		super();
		this.activity = activity;
	}

	final InviteCodeActivity activity;

	public void handleShareResult(BaseResult result) {
		activity.hideLoading();
		if (result != null && result.isValid()) {
			ActivityTipsResult tips = (ActivityTipsResult) result;
			if (tips.getActivityItems() != null
					&& tips.getActivityItems().size() > 0) {
				// shareType is used as a list index, so it must lie within the bounds of the item
				// list.
				ActivityItem item = tips.getActivityItems().get(
						activity.shareType);
				if (item != null && item.getShareMsgs() != null) {
					// Messages are looked up by the channel's value; nothing is shared when no
					// entry exists for it.
					Channel litem = item.getShareMsgs().get(
							activity.shareChannel.getValue());
					if (litem != null) {
						activity.share(litem);
					}
				}
			}
		} else {
			// A null reply gets a fixed message, while an invalid one shows the server's own error
			// text.
			if (result == null) {
				ToastUtil.showMessage("获取分享内容失败！");
			} else {
				ToastUtil.showMessage(result.getErrorDesc());
			}
		}
	}

	@Override
	public void onSuccess(Object response) {
		handleShareResult((BaseResult) response);
	}
}
