/*
 * Handles the outcome of a QQ share for QQShareHelper, branching on the static qqMode. Success
 * reports the event, shows a success toast, emits event 506 and requests the gift for
 * ReportTask(3, 8) when qqMode is true or ReportTask(3, 7) otherwise. Failure emits 507 with the
 * same 8 or 7, reports the failure and shows a toast.
 */
package com.lanvemex.share;

import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.task.ReportTask;
import com.lanvemex.task.TaskManager;

class QQShareListener implements QQShareHelper.ShareCallback {
    final QQShareHelper owner;

    QQShareListener(QQShareHelper helper) {
        owner = helper;
    }

    @Override
    public void onSuccess() {
        if (QQShareHelper.qqMode) {
            EventReporter.reportQqShare(owner.activity, QQShareHelper.shareType, "分享成功");
            ToastUtil.showMessageRes(R.string.share_success);
            UCore.getInstance().notifyListeners(506, 8);
            TaskManager.requestGift(new ReportTask(3, 8, "", ""));
        } else {
            EventReporter.reportQzoneShare(owner.activity, QQShareHelper.shareType, "分享成功");
            ToastUtil.showMessageRes(R.string.share_success);
            UCore.getInstance().notifyListeners(506, 7);
            TaskManager.requestGift(new ReportTask(3, 7, "", ""));
        }
    }

    @Override
    public void onFail(String msg) {
        // Unlike QQAuthListener, this reports failures even for TaskPage.MY_INFO.
        if (QQShareHelper.qqMode) {
            UCore.getInstance().notifyListeners(507, 8);
            EventReporter.reportQqShare(owner.activity, QQShareHelper.shareType, "分享失败");
        } else {
            UCore.getInstance().notifyListeners(507, 7);
            EventReporter.reportQzoneShare(owner.activity, QQShareHelper.shareType, "分享失败");
        }
        // A null or empty message falls back to the generic share failure text.
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.showMessageRes(R.string.share_failed);
        } else {
            ToastUtil.showMessage(msg);
        }
    }
}
