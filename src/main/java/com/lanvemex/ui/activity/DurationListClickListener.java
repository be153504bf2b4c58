/*
 * A click listener for a DurationListActivity whose onClick returns without touching the activity
 * or the view.
 */
package com.lanvemex.ui.activity;

import android.view.View;

class DurationListClickListener implements View.OnClickListener {
  final DurationListActivity activity;

  DurationListClickListener(DurationListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
  }
}
