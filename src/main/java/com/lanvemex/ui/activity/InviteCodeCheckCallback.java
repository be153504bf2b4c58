/*
 * Finishes an invite code check in an InputInviteCodeActivity. The code boxes are always reset. An
 * OK result marks the invite code as used and moves the activity on, while each kind of rejection
 * shows a message in red in progressText.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.data.UserBusinessManager;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.CheckInviteCodeResult;

class InviteCodeCheckCallback extends CallbackListener {
    final InputInviteCodeActivity activity;

    InviteCodeCheckCallback(InputInviteCodeActivity activity) {
        this.activity = activity;
    }

    public void handleResult(CheckInviteCodeResult result) {
        // These three resets run before any branch, so the boxes are enabled and empty again
        // whatever the outcome.
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.setCodeBoxesEnabled(true);
        activity.clearCodeBoxes();
        if (result != null) {
            if (result.isValid()) {
                UserBusinessManager.loadSurplusTimeByType(null);
                if (result.isOK()) {
                    // The "is_use_invitecode" flag is set before checkInviteCode and submitCode,
                    // so both run with it already true.
                    PreferencesUtil.putBoolean("is_use_invitecode", true);
                    activity.checkInviteCode(activity.inviteSource);
                    activity.submitCode();
                } else {
                    // A valid result whose isOK is false shows a fixed invalid-code text. An
                    // invalid result shows the server's description, and a null result shows a
                    // fixed check-failure text.
                    activity.progressText.setText(R.string.login_check_invite_code_invalid);
                    activity.progressText.setTextColor(activity.getResources().getColor(R.color.red));
                }
            } else {
                activity.progressText.setText(result.getErrorDesc());
                activity.progressText.setTextColor(activity.getResources().getColor(R.color.red));
            }
        } else {
            activity.progressText.setText(R.string.login_check_invite_code_fail);
            activity.progressText.setTextColor(activity.getResources().getColor(R.color.red));
        }
    }

    @Override
    public void onSuccess(Object response) {
        handleResult((CheckInviteCodeResult) response);
    }
}
