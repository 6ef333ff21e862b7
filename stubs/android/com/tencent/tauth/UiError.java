// Stand-in for the QQ open SDK's com.tencent.tauth.UiError (error reported to IUiListener).
package com.tencent.tauth;

public class UiError {
    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
