/*
 * Copies each page title the WebView reports into the activity's title text.
 */
package com.lanvemex.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TipsWebChromeClient extends WebChromeClient {
    final TipsActivity activity;

    TipsWebChromeClient(TipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A null title is skipped, which leaves the previous title on screen.
        if (title != null) {
            activity.titleText.setText(title);
        }
    }
}
