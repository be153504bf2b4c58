/*
 * Adapts SDK authorization UI events to the share helper's authCallbackRef. A completed response
 * counts as success only when its JSON "ret" field is 0. Any other ret value, a response that is
 * not a JSONObject or a parse error is reported as a failure with no message, and a cancel is
 * forwarded as a cancel. Every event is dropped while authCallbackRef is null.
 */
package com.lanvemex.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class AuthUiListener implements IUiListener {
    final QQShareHelper owner;

    AuthUiListener(QQShareHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Object response) {
        if (owner.authCallbackRef == null) {
            return;
        }
        try {
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse.getInt("ret") == 0) {
                owner.authCallbackRef.onSuccess();
            } else {
                owner.authCallbackRef.onFail(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.authCallbackRef.onFail(null);
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (owner.authCallbackRef != null) {
            String msg = null;
            // A null UiError still produces a failure call, just with a null message.
            if (uiError != null) {
                msg = uiError.errorMessage;
            }
            owner.authCallbackRef.onFail(msg);
        }
    }

    @Override
    public void onCancel() {
        if (owner.authCallbackRef != null) {
            owner.authCallbackRef.onCancel();
        }
    }
}
