/*
 * Dismisses the CustomDialog it was built with when clicked, and does nothing else to the
 * FirewallMemberActivity.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.ui.view.CustomDialog;

class DialogCancelClickListener implements View.OnClickListener {
    final FirewallMemberActivity activity;
    final CustomDialog dialog;

    DialogCancelClickListener(FirewallMemberActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
