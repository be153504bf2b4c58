/*
 * Dialog button handler that restarts Sina Weibo authorization through the owning SinaShareHelper.
 */
package com.lanvemex.share;

import android.view.View;

class RetryAuthClickListener implements View.OnClickListener {
    final SinaShareHelper owner;

    RetryAuthClickListener(SinaShareHelper helper) {
        owner = helper;
    }

    @Override
    public void onClick(View v) {
        owner.startOauth();
    }
}
