/*
 * Handles the result of the Weibo post, and each callback first dismisses the progress dialog.
 * Success and failure emit events 506 or 507 with 6, and cancel restarts authorization.
 */
package com.lanvemex.share;

import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.task.ReportTask;
import com.lanvemex.task.TaskManager;

class SinaShareListener implements SinaWeiboHelper.PostCallback {
    final SinaShareHelper owner;

    SinaShareListener(SinaShareHelper helper) {
        owner = helper;
    }

    @Override
    public void onSuccess() {
        owner.dismissProgress();
        UCore.getInstance().notifyListeners(506, 6);
        // With requireFollowers set, the lottery follows and LotteryCallback closes the activity.
        // Otherwise the gift request for ReportTask(3, 6) is sent, and the activity closes only
        // when finishOnSuccess is set and it is not already finishing.
        if (owner.requireFollowers) {
            owner.lottery();
        } else {
            ToastUtil.showMessageRes(R.string.share_success);
            TaskManager.requestGift(new ReportTask(3, 6, "", ""));
            if (owner.finishOnSuccess && owner.activity != null && !owner.activity.isFinishing()) {
                AppLogger.info(SinaShareHelper.TAG, "SinaShareHelper finish activity");
                owner.activity.finish();
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        owner.dismissProgress();
        UCore.getInstance().notifyListeners(507, 6);
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.showMessageRes(R.string.share_failed);
        } else {
            ToastUtil.showMessage(msg);
        }
    }

    @Override
    public void onCancel() {
        owner.dismissProgress();
        owner.startOauth();
    }
}
