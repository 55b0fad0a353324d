// Stand-in for the QQ connect SDK (com.tencent.tauth, com.tencent.connect: minified here as e.s.a), which can't be
// had here: no QQ app is installed, so sign-in and sharing end in onError and no token is ever issued.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import e.s.a.c.e_2;

public class Tencent {
    private final e_2 token;

    private Tencent(String appId) {
        token = new e_2(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Minified name of {@link #createInstance}. */
    public static Tencent b(String appId, Context context) {
        return createInstance(appId, context);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(notInstalled());
        return -1;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(notInstalled());
    }

    /** Minified name of {@link #shareToQQ}. */
    public void k(Activity activity, Bundle params, IUiListener listener) {
        shareToQQ(activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(notInstalled());
    }

    /** Minified name of {@link #shareToQzone}. */
    public void l(Activity activity, Bundle params, IUiListener listener) {
        shareToQzone(activity, params, listener);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public e_2 getQQToken() {
        return token;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** No QQ activity is ever started, so no result belongs to this SDK. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static UiError notInstalled() {
        return new UiError(-6, "QQ is not installed", null);
    }
}
