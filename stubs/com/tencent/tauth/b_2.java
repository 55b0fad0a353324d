// Stand-in for the QQ connect SDK (com.tencent.tauth, com.tencent.connect: minified here as e.s.a), which can't be
// had here: no QQ app is installed, so sign-in and sharing end in onError and no token is ever issued.
package com.tencent.tauth;

/** The listener type under the SDK's minified name; same as {@link IUiListener}. */
public interface b_2 extends IUiListener {
}
