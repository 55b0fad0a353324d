// Stand-in for the QQ connect SDK (com.tencent.tauth, com.tencent.connect), which can't be
// had here: no QQ app is installed, so sign-in and sharing end in onError and no token is ever issued.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
