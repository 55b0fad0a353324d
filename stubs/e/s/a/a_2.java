// Stand-in for the QQ connect SDK (com.tencent.tauth, com.tencent.connect: minified here as e.s.a), which can't be
// had here: no QQ app is installed, so sign-in and sharing end in onError and no token is ever issued.
package e.s.a;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import e.s.a.c.e_2;

/** UserInfo of the QQ connect SDK, under its minified name; the QQ server can't be reached here. */
public class a_2 {
    private final e_2 token;

    public a_2(Context context, e_2 token) {
        this.token = token;
    }

    /** getUserInfo: asks the QQ server for the signed-in user's profile. */
    public void j(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ server can't be reached", token.getOpenId()));
    }
}
