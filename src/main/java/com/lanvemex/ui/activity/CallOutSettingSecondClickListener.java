/*
 * Click handler for a CallOutSettingActivity row that inverts the sound checkbox, so tapping the
 * row acts like tapping the box.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

class CallOutSettingSecondClickListener implements OnClickListener {

    final CallOutSettingActivity activity;

    CallOutSettingSecondClickListener(CallOutSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.soundCheck.setChecked(!activity.soundCheck.isChecked());
    }

}
