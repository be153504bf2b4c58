/*
 * Handles the reply to a sign-in request from PickTimeActivity. On every reply it dismisses the
 * loading dialog and requests fresh task details through taskDetailCallback, whether or not
 * sign-in succeeded. A valid result records the sign time. If the result also grants a reward, it
 * reports the event, reloads remaining time and task info, shows the granted minutes, and then
 * either runs the automatic lottery or shows the success view. A null or invalid result reports
 * failure and shows a toast.
 */
package com.lanvemex.ui.activity;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.data.UserBusinessManager;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.GIftResult;
import com.lanvemex.task.TaskManager;

/**
 * 签到
 * 
 */
class SignInCallback extends CallbackListener {
    final PickTimeActivity pickTimeActivity;

    SignInCallback(PickTimeActivity pickTimeActivity) {
        this.pickTimeActivity = pickTimeActivity;
    }

    @Override
    public void onSuccess(Object result) {
        GIftResult giftResult = (GIftResult) result;

        pickTimeActivity.dismissLoadingDialog();

        HttpApi.getUserTaskDetail(4, 12, "", pickTimeActivity.taskDetailCallback, null);

        if (giftResult != null && giftResult.isValid()) {
            // The sign time is saved for any valid reply, even one that grants no reward (isGive
            // false), in which case nothing further is shown.
            PreferencesUtil.setLastSignTime(System.currentTimeMillis());
            if (giftResult.isGive()) { // 领取奖励
                EventReporter.reportSign(pickTimeActivity, "签到成功");
                UserBusinessManager.loadSurplusTimeByType(null);
                TaskManager.requestTaskInfo();

                ToastUtil.showMessage(UApplication.getInstance().getString(R.string.more_sign_intips, giftResult.getFeeminute()));

                if (PreferencesUtil.isAutoLottery()) {
                	pickTimeActivity.doAutoLottery();
                } else {
                	pickTimeActivity.showSignSuccess();
                }
            }
        } else {
            EventReporter.reportSign(pickTimeActivity, "签到失败");
            ToastUtil.showMessageRes(R.string.more_sign_in_failed);
        }
    }
}
