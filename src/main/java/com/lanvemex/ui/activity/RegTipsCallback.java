package com.lanvemex.ui.activity;

import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.result.TipsResult;

/**
 * The Class RegTipsCallback.
 */
class RegTipsCallback extends CallbackListener {

    /** The activity. */
    final RegActivity activity;

    /**
     * Instantiates a new reg tips callback.
     *
     * @param activity the activity
     */
    RegTipsCallback(RegActivity activity) {
        // Tips are written back into this activity's fields.
        this.activity = activity;
    }

    /**
     * Handle tips.
     *
     * @param tipsResult the tips result
     */
    public void handleTips(TipsResult tipsResult) {
        // A null or invalid result is dropped with no message, and the current description stays.
        if (tipsResult != null && tipsResult.isValid()) {
            // Tips apply only in regist mode. In other modes a valid result is ignored.
            if (activity.registMode) {
                activity.registTips = tipsResult.getTip("login");
                activity.setDescText(activity.registTips);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.lanvemex.http.CallbackListener#onSuccess(java.lang.Object)
     */
    @Override
    public void onSuccess(Object data) {
        // Throws ClassCastException if the payload is not a TipsResult.
        TipsResult result = (TipsResult) data;
        handleTips(result);
    }
}
