/*
 * Gesture callbacks for the FirstActivity guide in which only a fling can act; every other
 * callback does nothing or reports the event as unhandled.
 */
package com.lanvemex.ui.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FirstPageGestureListener implements GestureDetector.OnGestureListener {
  final FirstActivity activity;

  FirstPageGestureListener(FirstActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    boolean handled = false;
    // a left fling on the last guide page leaves the guide
    if ((activity.viewPager.getCurrentItem() == 2 && velocityX < 0 && Math.abs(velocityX) > 100)) {
      activity.navigateNext();
      handled = true;
    }
    return handled;
  }

  @Override
  public void onLongPress(MotionEvent e) {

  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e) {

  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }
}
