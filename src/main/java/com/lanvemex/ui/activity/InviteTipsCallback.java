/*
 * Shows a tip toast for the code submitted in an ExchangeCodeActivity. It uses the server's tip
 * for that code when present, and otherwise a built-in text chosen by mode and code prefix.
 */
package com.lanvemex.ui.activity;

import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.TipsResult;

class InviteTipsCallback extends CallbackListener {
    final ExchangeCodeActivity activity;

    InviteTipsCallback(ExchangeCodeActivity activity) {
        this.activity = activity;
    }

    public void handleResult(TipsResult result) {
        String tips = "";
        if (result != null && result.isValid()) {
            tips = result.getTip(activity.submittedCode);
        }
        // In checking mode, a code passing isValidPrefix gets the sp tips and any other code gets
        // the common tips. Outside checking mode every code gets the present tips.
        if (TextUtils.isEmpty(tips)) {
            if (activity.checking) {
                if (activity.isValidPrefix(activity.submittedCode)) {
                    tips = activity.getString(R.string.login_sp_invitecode_tips);
                } else {
                    tips = activity.getString(R.string.login_common_invitecode_tips);
                }
            } else {
                tips = activity.getString(R.string.more_exchangecode_present_tips);
            }
        }
        ToastUtil.showMessage(tips);
    }

    @Override
    public void onSuccess(Object response) {
        handleResult((TipsResult) response);
    }
}
