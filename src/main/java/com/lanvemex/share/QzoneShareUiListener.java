/*
 * Relays Qzone share SDK UI events to the auth helper's shareCallback. A non-null completion
 * response is a success, a null response or a user cancel is onFailure(null), and an error is a
 * failure carrying the SDK message.
 */
package com.lanvemex.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QzoneShareUiListener implements IUiListener {
    final QqAuthHelper owner;

    QzoneShareUiListener(QqAuthHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Object response) {
        if (owner.shareCallback != null) {
            if (response == null) {
                owner.shareCallback.onFailure(null);
            } else {
                owner.shareCallback.onSuccess();
            }
        }
    }

    @Override
    public void onCancel() {
        if (owner.shareCallback != null) {
            owner.shareCallback.onFailure(null);
        }
    }

    @Override
    public void onError(UiError uiError) {
        // An error that arrives with a null UiError produces no callback.
        if (owner.shareCallback != null && uiError != null) {
            owner.shareCallback.onFailure(uiError.errorMessage);
        }
    }
}
