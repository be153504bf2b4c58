/*
 * Dismisses the given custom dialog whenever the view it is attached to is clicked.
 */
package com.lanvemex.ui.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    
    DismissClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
