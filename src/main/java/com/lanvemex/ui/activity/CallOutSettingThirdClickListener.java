/*
 * Click handler for a CallOutSettingActivity row that inverts the answer-vibrate checkbox, so
 * tapping the row acts like tapping the box.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

class CallOutSettingThirdClickListener implements OnClickListener {

    final CallOutSettingActivity activity;

    CallOutSettingThirdClickListener(CallOutSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.answerVibrateCheck.setChecked(!activity.answerVibrateCheck.isChecked());
    }
}
