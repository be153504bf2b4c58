/*
 * Dismisses a custom dialog on click, then runs an optional wrapped click listener with the same
 * view.
 */
package com.lanvemex.ui.view;

import android.view.View;

final class DismissWrappingClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final View.OnClickListener wrappedClickListener;
    
    DismissWrappingClickListener(CustomDialog dialog, View.OnClickListener wrappedClickListener) {
        this.dialog = dialog;
        this.wrappedClickListener = wrappedClickListener;
    }
    
    @Override
    public void onClick(View view) {
        // Dismissal comes first, so the wrapped listener runs after the dialog is closed.
        this.dialog.dismiss();
        if (this.wrappedClickListener != null)
            this.wrappedClickListener.onClick(view);
    }
}
