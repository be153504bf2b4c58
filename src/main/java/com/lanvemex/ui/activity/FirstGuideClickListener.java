/*
 * Leaves the guide through navigateNext when the clicked view is the third guide page or carries
 * either of the two just-in ids; other clicks are ignored.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;

class FirstGuideClickListener implements View.OnClickListener {
  final FirstActivity activity;

  FirstGuideClickListener(FirstActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    if (view.equals(activity.guidePage3) || view.getId() == R.id.btn_guide_just_in || view.getId() == R.id.tv_just_in) {
      activity.navigateNext();
    }
  }
}
