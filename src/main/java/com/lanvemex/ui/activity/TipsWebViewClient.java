/*
 * Keeps link navigation inside the same WebView.
 */
package com.lanvemex.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 加载完网页后点击网页中的链接仍然可以在WebView中打开而不跳到第三方浏览器中
 */
class TipsWebViewClient extends WebViewClient {
    final TipsActivity activity;

    TipsWebViewClient(TipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the url here and returning true stops the system from handing the link to
        // another app.
        view.loadUrl(url);
        return true;
    }
}
