// Stand-in for the Tencent QQ SDK's error object handed to IUiListener.onError.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
