/*
 * Dismisses the held custom dialog on each click of the view it listens to.
 */
package com.lanvemex.ui.view;

import android.view.View;

final class DismissClickListenerC implements View.OnClickListener {
    final CustomDialog dialog;
    
    DismissClickListenerC(CustomDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
