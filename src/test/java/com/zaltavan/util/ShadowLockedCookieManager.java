package com.zaltavan.util;

import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCookieManager;

/**
 * The cookie store as the device has it: safe across threads. The app writes its cookies on a pool
 * of four threads (CookieInfo.saveCookie, one task a cookie) and reads them on the main thread;
 * Robolectric's store keeps them in a plain list, which writes at the same time leave with lost or
 * null entries. This one takes each call in turn. Named in robolectric.properties.
 */
@Implements(CookieManager.class)
public class ShadowLockedCookieManager extends ShadowCookieManager {

    private static CookieManager store;

    @Implementation
    protected static synchronized CookieManager getInstance() {
        if (store == null) {
            store = new LockedCookieManager();
        }
        return store;
    }

    @Resetter
    public static synchronized void reset() {
        store = null;
    }

    private static class LockedCookieManager extends RoboCookieManager {

        @Override
        public synchronized void setCookie(String url, String value) {
            super.setCookie(url, value);
        }

        @Override
        public synchronized String getCookie(String url) {
            return super.getCookie(url);
        }
    }
}
