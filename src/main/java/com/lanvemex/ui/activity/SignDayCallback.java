/*
 * Applies a task-detail reply that carries the user's consecutive sign-in days. When
 * PickTimeActivity's signDayView exists and the result is valid, it updates the displayed days,
 * notifies UCore listeners with event 583 and the day count, and saves the count in preferences.
 * Null or invalid replies are ignored.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.UserTaskDetailResult;

/**
 * 签到天数
 * 
 */
class SignDayCallback extends CallbackListener {
    final PickTimeActivity pickTimeActivity;

    SignDayCallback(PickTimeActivity pickTimeActivity) {
        this.pickTimeActivity = pickTimeActivity;
    }

    @Override
    public void onSuccess(Object result) {
        UserTaskDetailResult userTaskDetailResult = (UserTaskDetailResult) result;
        if (pickTimeActivity.signDayView != null && userTaskDetailResult != null && userTaskDetailResult.isValid()) {

        	pickTimeActivity.updateSignDays(userTaskDetailResult.getSignday());

            UCore.getInstance().notifyListeners(583, userTaskDetailResult.getSignday());
            PreferencesUtil.setContinueSignDays(userTaskDetailResult.getSignday());
        }
    }
}
