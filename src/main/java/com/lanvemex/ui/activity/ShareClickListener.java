/*
 * Handles the cancel and confirm buttons of the share screen; clicks from any other view id do
 * nothing.
 */
package com.lanvemex.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.task.TaskManager;

class ShareClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_share_cancel: // 取消
                // For share type 1, cancelling notifies listeners with 507 and 6 and reports a
                // cancel event before the screen closes; other types just close.
                if (activity.shareType == 1) {
                    UCore.getInstance().notifyListeners(507, 6);
                    EventReporter.onEvent(activity, ShareActivity.taskType, "分享取消");
                }
                activity.finish();
                break;
            case R.id.img_share_ok:
                if (NetworkUtils.checkNetworkOrAlert(activity)) {
                    if (TextUtils.isEmpty(activity.shareContent)) {
                        ToastUtil.showMessage(activity.getString(R.string.friends_share_content_null));
                    } else if (activity.shareContent.trim().length() > 140) {
                        ToastUtil.showMessage(activity.getString(R.string.friends_share_content_beyond));
                    } else {
                        // Only share type 1 opens the share dialog; valid content with any other
                        // type leads to no action.
                        if (activity.shareType == 1) {
                            TaskManager.showShareDialog(activity, activity.shareContent, activity.imageUrl,
                                    ShareActivity.taskType, activity.lottery, true);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
