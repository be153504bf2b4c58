/*
 * Forwards share SDK UI events to the share helper's shareCallbackRef. A non-null completion
 * response means success. A null response or a user cancel becomes a failure with no message, and
 * an error becomes a failure carrying the SDK message.
 */
package com.lanvemex.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class SecondaryShareUiListener implements IUiListener {
    final QQShareHelper owner;

    SecondaryShareUiListener(QQShareHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Object response) {
        if (owner.shareCallbackRef != null) {
            if (response == null) {
                owner.shareCallbackRef.onFail(null);
            } else {
                owner.shareCallbackRef.onSuccess();
            }
        }
    }

    @Override
    public void onError(UiError uiError) {
        // An error that arrives with a null UiError is dropped without any callback.
        if (owner.shareCallbackRef != null && uiError != null) {
            owner.shareCallbackRef.onFail(uiError.errorMessage);
        }
    }

    @Override
    public void onCancel() {
        if (owner.shareCallbackRef != null) {
            owner.shareCallbackRef.onFail(null);
        }
    }
}
