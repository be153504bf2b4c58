/*
 * When the dialog is dismissed, broadcasts UCore event 610 with no data, then shows CallActivity's
 * unconnected-end view.
 */
package com.lanvemex.ui.activity;

import android.content.DialogInterface;

import com.lanvemex.core.UCore;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final CallActivity activity;

    DialogDismissListener(CallActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {

        UCore.getInstance().notifyListeners(610, null);
        activity.showUnconnectedEnd();
    }
}
