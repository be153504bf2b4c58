/*
 * Shows ranking text in an InviteCodeActivity's descView. The text is the subtitle of the Channel
 * stored under "node" in the share messages of the response's second activity item.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.common.ToastUtil;
import com.lanvemex.contact2.Channel;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.ActivityItem;
import com.lanvemex.http.result.ActivityTipsResult;
import com.lanvemex.http.result.BaseResult;

class InviteRankCallback extends CallbackListener {
    final InviteCodeActivity activity;

    InviteRankCallback(InviteCodeActivity activity) {
        this.activity = activity;
    }

    public void handleResult(BaseResult result) {
        // Runs first so the loading indicator closes on every outcome, including the early toasts.
        activity.dismissLoading();
        if (result == null) {
            ToastUtil.showMessage("获取排名失败！");
        } else if (!result.isValid()) {
            ToastUtil.showMessage(result.getErrorDesc());
        } else {
            ActivityTipsResult tipsResult = (ActivityTipsResult) result;
            // the rank text is carried by the second activity item
            if (tipsResult.getActivityItems() != null && tipsResult.getActivityItems().size() > 1) {
                ActivityItem activityItem = (ActivityItem) tipsResult.getActivityItems().get(1);
                if (activityItem != null &&activityItem.getShareMsgs()!=null) {
                    // The "node" value must be a Channel; anything else throws ClassCastException.
                    Channel channel = (Channel) activityItem.getShareMsgs().get("node");
                    if(channel!=null){
                        activity.descView.setText(channel.getSubtitle());
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(Object response) {
        handleResult((BaseResult) response);
    }
}
