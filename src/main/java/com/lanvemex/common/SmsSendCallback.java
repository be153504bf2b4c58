/*
 * Reacts to the outcome of sending the registration SMS. Success starts the owner's timer. An
 * error or a failure shows the send-failed toast, dismisses the progress and clears the static
 * registering flag.
 */
package com.lanvemex.common;

import com.huyingcall.youliao.R;

import java.util.ArrayList;

class SmsSendCallback implements SmsSender.SmsCallback {

    final OneKeyRegister owner;

    SmsSendCallback(OneKeyRegister oneKeyRegister) {
        owner = oneKeyRegister;
    }

    @Override
    public void onError(Exception e, SmsSender.SmsType type) {
        ToastUtil.showMessageRes(R.string.quick_regist_send_sms_fail);
        owner.dismissProgress();
        OneKeyRegister.registering = false;
    }

    @Override
    public void onSuccess(ArrayList<String> array, SmsSender.SmsType type) {
        // Only this path starts the timer; the two failure paths do not touch the timer or
        // retryCount.
        owner.startTimer();
    }

    @Override
    public void onFailure(ArrayList<String> arraylist, SmsSender.SmsType smsType) {
        ToastUtil.showMessageRes(R.string.quick_regist_send_sms_fail);
        owner.dismissProgress();
        OneKeyRegister.registering = false;
    }
}
