/*
 * Click handler that dismisses the CustomDialog it was built with, whichever view it is attached
 * to.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.lanvemex.ui.view.CustomDialog;

class DismissDialogListener implements View.OnClickListener {
    final CallActivity activity;
    final CustomDialog dialog;

    DismissDialogListener(CallActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
