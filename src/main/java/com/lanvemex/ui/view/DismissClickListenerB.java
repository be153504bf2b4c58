/*
 * Closes its custom dialog on any click and takes no other action on the clicked view.
 */
package com.lanvemex.ui.view;

import android.view.View;

final class DismissClickListenerB implements View.OnClickListener {
    final CustomDialog dialog;
    
    DismissClickListenerB(CustomDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
