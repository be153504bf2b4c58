/*
 * Receives the lottery HTTP response for SinaShareHelper.lottery. It dismisses the helper's
 * progress dialog, shows one toast chosen by the result and then closes the activity whatever the
 * outcome.
 */
package com.lanvemex.share;

import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.LotteryResult;

class LotteryCallback extends CallbackListener {
    final SinaShareHelper owner;

    LotteryCallback(SinaShareHelper helper) {
        owner = helper;
    }

    public void handleResult(LotteryResult result) {
        owner.dismissProgress();
        // There are three cases: a valid result shows its description or the default success text,
        // an invalid one shows its error description, and null shows a fixed error text.
        if (result != null && result.isValid()) {
            String msg = result.getDesc();
            if (TextUtils.isEmpty(msg)) {
                msg = UApplication.getInstance().getString(R.string.more_lottery_succeed);
            }
            ToastUtil.showMessage(msg);
        } else if (result != null) {
            String msg = result.getErrorDesc();
            ToastUtil.showMessage(msg);
        } else {
            ToastUtil.showMessageRes(R.string.more_lottery_error);
        }
        if (owner.activity != null && !owner.activity.isFinishing()) {
            owner.activity.finish();
        }
    }

    @Override
    public void onSuccess(Object o) {
        handleResult((LotteryResult) o);
    }
}
