/*
 * Handles the reply to a gift request from TaskManager.requestGift: a positive minute count
 * refreshes task info and shows a formatted alert, and any other outcome shows the request's own
 * message if it has one.
 */
package com.lanvemex.task;

import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.GIftResult;

final class GiftCallback extends CallbackListener {
    final ReportTask request;

    GiftCallback(ReportTask req) {
        this.request = req;
    }

    @Override
    public void onSuccess(Object result) {
        // A reply of any other type throws ClassCastException here.
        handleGift((GIftResult) result);
    }

    public void handleGift(GIftResult result) {
        if (result != null && result.isValid()) {
            int minute = result.getFeeminute();
            // Zero or negative minutes count as no gift, the same as an invalid reply.
            if (minute <= 0) {
                if (!TextUtils.isEmpty(request.message)) {
                    ToastUtil.showMessage(request.message);
                }
            } else {
                TaskManager.requestTaskInfo();//update taskInfo
                ToastUtil.showMessage(UApplication.getInstance().getString(R.string.friends_share_sms_present_alert,
                        minute));
            }
        } else {
            if (!TextUtils.isEmpty(request.message)) {
                ToastUtil.showMessage(request.message);
            }
        }
    }

}
