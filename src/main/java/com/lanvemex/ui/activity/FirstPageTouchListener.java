/*
 * Passes touches to the activity's gestureDetector only while the pager shows page index 2, and
 * returns its result. On other pages it returns false so the pager handles the touch itself.
 */
package com.lanvemex.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class FirstPageTouchListener implements View.OnTouchListener {
  final FirstActivity activity;

  FirstPageTouchListener(FirstActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    if (activity.viewPager.getCurrentItem() == 2) {
      return activity.gestureDetector.onTouchEvent(motionEvent);
    } else {
      return false;
    }
  }
}
