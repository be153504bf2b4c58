/*
 * Turns the QQ login SDK's UI events into calls on the auth helper's authCallback. A completion
 * whose JSON ret field is 0 is a success. Any other ret, a response that is not a JSONObject or a
 * parse error is a failure without a message. An error passes on its message, or null, and a
 * cancel goes to onCancel2. Nothing happens while authCallback is null.
 */
package com.lanvemex.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqLoginUiListener implements IUiListener {
    final QqAuthHelper owner;

    QqLoginUiListener(QqAuthHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Object response) {
        if (owner.authCallback == null) {
            return;
        }
        try {
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse.getInt("ret") == 0) {
                owner.authCallback.onSuccess();
            } else {
                owner.authCallback.onFailure(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.authCallback.onFailure(null);
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (owner.authCallback != null) {
            String msg = null;
            if (uiError != null) {
                msg = uiError.errorMessage;
            }
            owner.authCallback.onFailure(msg);
        }
    }

    @Override
    public void onCancel() {
        if (owner.authCallback != null) {
            owner.authCallback.onCancel2();
        }
    }
}
