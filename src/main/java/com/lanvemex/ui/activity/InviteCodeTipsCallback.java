/*
 * Shows an invite code tip as a toast for the activity's inviteSource. It takes the server's tip
 * when one is present and otherwise a built-in text.
 */
package com.lanvemex.ui.activity;

import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.TipsResult;

class InviteCodeTipsCallback extends CallbackListener {
    final InputInviteCodeActivity activity;

    InviteCodeTipsCallback(InputInviteCodeActivity activity) {
        this.activity = activity;
    }

    public void handleResult(TipsResult result) {
        String tips = "";
        if (result != null && result.isValid()) {
            tips = result.getTip(activity.inviteSource);
        }
        // The fallback covers a null result, an invalid result and an empty tip alike. "person"
        // gets the common tips, and any other source, including null, gets the sp tips.
        if (TextUtils.isEmpty(tips)) {
            if (!"person".equals(activity.inviteSource)) {
                tips = activity.getString(R.string.login_sp_invitecode_tips);
            } else {
                tips = activity.getString(R.string.login_common_invitecode_tips);
            }
        }
        ToastUtil.showMessage(tips);
    }

    @Override
    public void onSuccess(Object response) {
        handleResult((TipsResult) response);
    }
}
