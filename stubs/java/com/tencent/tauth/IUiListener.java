// Stand-in for the Tencent QQ SDK's UI result listener (sign-in and share callbacks).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
