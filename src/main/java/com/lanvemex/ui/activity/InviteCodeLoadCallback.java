/*
 * Shows the user's invite code in an InviteCodeActivity and enables the copy button once it loads.
 * A null result toasts a fixed failure text, and an invalid one toasts the server's error text.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.BaseResult;
import com.lanvemex.http.result.InviteCodeResult;

class InviteCodeLoadCallback extends CallbackListener {
    final InviteCodeActivity activity;

    InviteCodeLoadCallback(InviteCodeActivity activity) {
        this.activity = activity;
    }

    public void handleResult(BaseResult result) {
        if (result != null && result.isValid()) {
            // A valid result must be an InviteCodeResult; any other BaseResult subtype throws
            // ClassCastException here.
            final InviteCodeResult userCodeRes = (InviteCodeResult) result;
            final TextView inviteTextView = (TextView) activity.findViewById(R.id.tv_invitation_code);
            inviteTextView.setText(userCodeRes.getInviteCode());
            View copyBtn = activity.findViewById(R.id.btn_invitation_copy);
            // The copy button is enabled here only after the code text is set; failures leave it
            // in its earlier state.
            copyBtn.setEnabled(true);
        } else if (result == null) {
            ToastUtil.showMessageRes(R.string.more_invite_get_invitecode_fail);
        } else {
            ToastUtil.showMessage(result.getErrorDesc());
        }
    }

    @Override
    public void onSuccess(Object response) {
        handleResult((BaseResult) response);
    }
}
