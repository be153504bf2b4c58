/*
 * Hides the soft keyboard for the currently focused view on each touch. It returns false so the
 * touched view still receives and handles the event.
 */
package com.lanvemex.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.lanvemex.common.CommonUtils;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final InputInviteCodeActivity activity;

    HideKeyboardTouchListener(InputInviteCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        CommonUtils.hideKeyboard(activity, activity.getCurrentFocus());
        return false;
    }
}
