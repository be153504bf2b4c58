/*
 * Dialog button handler that closes the owning SinaShareHelper's activity on click, but only when
 * its finishOnSuccess flag is set.
 */
package com.lanvemex.share;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final SinaShareHelper owner;

    FinishClickListener(SinaShareHelper helper) {
        owner = helper;
    }

    @Override
    public void onClick(View v) {
        if (owner.finishOnSuccess) {
            owner.activity.finish();
        }
    }
}
