// Stand-in for the Tencent X5 web SDK (com.tencent.smtt), which can't be had here: its WebView wraps the
// system android.webkit.WebView, so pages still load, and hands the system callbacks on to the X5-style clients.
package com.tencent.smtt.sdk;

/** The X5 cookie store is the system one here. */
public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public String getCookie(String url) {
        return android.webkit.CookieManager.getInstance().getCookie(url);
    }

    public void setAcceptCookie(boolean accept) {
        android.webkit.CookieManager.getInstance().setAcceptCookie(accept);
    }

    public void setCookie(String url, String value) {
        android.webkit.CookieManager.getInstance().setCookie(url, value);
    }

    public void flush() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
