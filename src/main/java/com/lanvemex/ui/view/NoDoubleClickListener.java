package com.lanvemex.ui.view;

import android.view.View;

/**
 * Click listener that ignores a second click within a second of the last one it passed on.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 1000;
    private long lastClickTime;

    public abstract void onNoDoubleClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }
}
