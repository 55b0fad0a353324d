// Stand-in for the QQ connect SDK (com.tencent.tauth, com.tencent.connect), which can't be
// had here: no QQ app is installed, so sign-in and sharing end in onError and no token is ever issued.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
