/*
 * Back button listener for title bars that finishes the owning TitleBaseActivity on each click.
 */
package com.lanvemex.ui.activity;

import android.view.View;

class TitleBackClickListener implements View.OnClickListener {
    final TitleBaseActivity activity;

    TitleBackClickListener(TitleBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
