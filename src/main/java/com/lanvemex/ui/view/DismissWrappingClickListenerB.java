/*
 * Closes its custom dialog when clicked and then hands the click to an optional wrapped listener.
 */
package com.lanvemex.ui.view;

import android.view.View;

final class DismissWrappingClickListenerB implements View.OnClickListener {
    final CustomDialog dialog;
    final View.OnClickListener wrappedClickListener;
    
    DismissWrappingClickListenerB(CustomDialog dialog, View.OnClickListener wrappedClickListener) {
        this.dialog = dialog;
        this.wrappedClickListener = wrappedClickListener;
    }
    
    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the wrapped listener sees the click; a null wrapped
        // listener just means dismissal.
        this.dialog.dismiss();
        if (this.wrappedClickListener != null)
            this.wrappedClickListener.onClick(view);
    }
}
