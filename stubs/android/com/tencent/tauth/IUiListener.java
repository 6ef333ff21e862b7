// Stand-in for the QQ open SDK's com.tencent.tauth.IUiListener (result listener of QQ calls).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    /**
     * QQ's IUiListener also has onError, which this stub lacks.
     */
    void onCancel();
}
