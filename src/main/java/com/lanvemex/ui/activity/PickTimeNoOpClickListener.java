/*
 * Click listener whose handler does nothing, so attaching it makes a PickTimeActivity view take
 * clicks without any action.
 */
package com.lanvemex.ui.activity;

import android.view.View;

class PickTimeNoOpClickListener implements View.OnClickListener {
    final PickTimeActivity pickTimeActivity;

    PickTimeNoOpClickListener(PickTimeActivity pickTimeActivity) {
        this.pickTimeActivity = pickTimeActivity;
    }

    @Override
    public void onClick(View v) {
       //无操作
    }
}
