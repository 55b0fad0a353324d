// Stand-in for the QQ connect SDK (com.tencent.tauth, com.tencent.connect), which can't be
// had here: no QQ app is installed, so sign-in and sharing end in onError and no token is ever issued.
package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import com.tencent.connect.auth.QQToken;

/** UserInfo of the QQ connect SDK; the QQ server can't be reached here. */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Asks the QQ server for the signed-in user's profile. */
    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ server can't be reached", token.getOpenId()));
    }
}
