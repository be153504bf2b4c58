package com.lanvemex.ui.view;

import android.view.View;
import android.widget.EditText;

/**
 * Dismisses the alert, then forwards the click with the alert's edit text as the view, so the
 * listener can read what was typed.
 */
final class AlertOkListener implements View.OnClickListener {
    final CustomDialog dialog;
    final View.OnClickListener wrappedClickListener;
    final EditText editText;

    AlertOkListener(CustomDialog dialog, View.OnClickListener wrappedClickListener, EditText editText) {
        this.dialog = dialog;
        this.wrappedClickListener = wrappedClickListener;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        if (this.wrappedClickListener != null)
            this.wrappedClickListener.onClick(this.editText);
    }
}
