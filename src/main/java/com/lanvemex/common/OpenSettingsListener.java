/*
 * Click listener that opens network settings for the context captured at construction, through
 * NetworkUtils.openNetworkSettings.
 */
package com.lanvemex.common;

import android.content.Context;
import android.view.View;

final class OpenSettingsListener implements View.OnClickListener {
    final Context context;

    OpenSettingsListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        NetworkUtils.openNetworkSettings(context);
    }
}
