/*
 * Default share callback for the QQ auth helper. Both outcomes branch on the static ssoEnabled
 * flag: the QQ branch reports a QQ-share event and uses 8 as the broadcast argument, and the Qzone
 * branch reports a Qzone event and uses 7. Success shows a toast, broadcasts 506 and requests a
 * gift. Failure broadcasts 507 and shows an error toast.
 */
package com.lanvemex.share;

import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.task.ReportTask;
import com.lanvemex.task.TaskManager;

class ShareListener implements QqAuthHelper.ShareCallback {
    final QqAuthHelper owner;

    ShareListener(QqAuthHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        if (owner.ssoEnabled) {
            EventReporter.reportQqShare(owner.activity, owner.taskType, "分享成功");
            ToastUtil.showMessageRes(R.string.share_success);
            UCore.getInstance().notifyListeners(506, Integer.valueOf(8));
            // The ReportTask's second argument matches the broadcast argument: 8 here for QQ and 7
            // below for Qzone.
            ReportTask task = new ReportTask(3, 8, "", "");
            TaskManager.requestGift(task);
        } else {
            EventReporter.reportQzoneShare(owner.activity, owner.taskType, "分享成功");
            ToastUtil.showMessageRes(R.string.share_success);
            UCore.getInstance().notifyListeners(506, Integer.valueOf(7));
            ReportTask task = new ReportTask(3, 7, "", "");
            TaskManager.requestGift(task);
        }
    }

    @Override
    public void onFailure(String err) {
        if (owner.ssoEnabled) {
            UCore.getInstance().notifyListeners(507, Integer.valueOf(8));
            EventReporter.reportQqShare(owner.activity, owner.taskType, "分享失败");
        } else {
            UCore.getInstance().notifyListeners(507, Integer.valueOf(7));
            EventReporter.reportQzoneShare(owner.activity, owner.taskType, "分享失败");
        }
        // A null or empty message falls back to the generic share-failed string.
        if (TextUtils.isEmpty(err)) {
            ToastUtil.showMessageRes(R.string.share_failed);
        } else {
            ToastUtil.showMessage(err);
        }
    }
}
