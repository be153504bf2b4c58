/*
 * Click handler for a CallOutSettingActivity row that inverts the vibrate checkbox, so tapping the
 * row acts like tapping the box.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

class CallOutSettingFirstClickListener implements OnClickListener {

    final CallOutSettingActivity activity;

    CallOutSettingFirstClickListener(CallOutSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.vibrateCheck.setChecked(!activity.vibrateCheck.isChecked());
    }

}
