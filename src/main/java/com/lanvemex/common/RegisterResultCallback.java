/*
 * Takes the user-info reply of a OneKeyRegister attempt and ends the flow. A valid result marks it
 * done and reports success. An invalid one fails the flow only once retryCount has reached 4,
 * which also sets the static running flag.
 */
package com.lanvemex.common;

import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.UserInfoResult;

class RegisterResultCallback extends CallbackListener {

    final OneKeyRegister owner;

    RegisterResultCallback(OneKeyRegister oneKeyRegister) {
        owner = oneKeyRegister;
    }

    /**
     * The done check turns late replies into no-ops once a valid result has been handled. An
     * invalid or null result with retryCount below 4, e.g. 2, falls through both branches and
     * leaves the timer running for another retry.
     */
    public void handleUserInfo(UserInfoResult result) {
        if (owner.done) {
            return;
        }
        if (result != null && result.isValid()) {
            owner.done = true;
            owner.stopTimer();
            owner.dismissProgress();
            OneKeyRegister.registering = false;
            if (owner.callback != null)
                owner.callback.onSuccess(result);
        } else if (owner.retryCount >= 4) {
            OneKeyRegister.running = true;
            owner.stopTimer();
            owner.dismissProgress();
            OneKeyRegister.registering = false;
            if (owner.callback != null && !owner.done) {
                owner.callback.onError();
            }
        }
    }

    @Override
    public void onSuccess(Object data) {
        // A null data passes the cast and counts as an invalid result; data of any other type
        // throws ClassCastException.
        handleUserInfo((UserInfoResult) data);
    }
}
