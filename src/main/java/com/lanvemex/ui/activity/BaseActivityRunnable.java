/*
 * Wraps one call to BaseActivity.onMessage, so the data, code and extra captured at construction
 * can be delivered later by whatever runs it.
 */
package com.lanvemex.ui.activity;

class BaseActivityRunnable implements Runnable {
    final BaseActivity activity;

    final int code;

    final Object data;

    final Object extra;

    BaseActivityRunnable(BaseActivity activity, Object data,
                         int code, Object extra) {
        this.activity = activity;
        this.data = data;
        this.code = code;
        this.extra = extra;
    }

    @Override
    public void run() {
        activity.onMessage(data, code, extra);
    }
}
