/*
 * Click listener for the unbind confirmation button; it keeps the item-click listener that created
 * it, but its onClick takes no action.
 */
package com.lanvemex.ui.activity;

import android.view.View;

class BindAccountUnbindCancelListener implements View.OnClickListener {
    final BindAccountItemClickListener listener;

    BindAccountUnbindCancelListener(BindAccountItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

    }
}
