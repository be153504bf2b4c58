/*
 * Handles the phone-check HTTP result for CallActivity, and requests the task list only when the
 * result is valid and reports no existing account.
 */
package com.lanvemex.ui.activity;

import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.CheckPhoneResult;

class CheckPhoneCallback extends CallbackListener {
    
    final CallActivity activity;
    
    CheckPhoneCallback(CallActivity activity) {
        this.activity = activity;
    }
    
    public void onCheckPhoneResult(CheckPhoneResult checkPhoneResult) {
        
        if (checkPhoneResult != null && checkPhoneResult.isValid() && !checkPhoneResult.isExist()) {//只有当没有安装优聊才请求任务
            // The flag is set before requestTaskList is called.
            activity.freeOrderPending = true;
            activity.requestTaskList();
        }
    }
    
    @Override
    public void onSuccess(Object resultData) {
        // Expects a CheckPhoneResult: a null is ignored by the check above, and any other type
        // throws ClassCastException.
        onCheckPhoneResult((CheckPhoneResult) resultData);
    }
}
