package com.zaltavan.util;

import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;

import com.zaltavan.library.log.ThreadManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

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

    /**
     * Waits until the app's pool has run the cookie writes handed to it (a sign-in's, say), without
     * reading the store meanwhile: once each of the pool's threads holds a marker and none waits
     * behind them, all that went before has run.
     */
    public static void awaitWrites() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadManager.getInstance().getExecutor();
        boolean waiting = true;
        while (waiting) {
            CountDownLatch held = new CountDownLatch(pool.getMaximumPoolSize());
            CountDownLatch release = new CountDownLatch(1);
            for (int i = 0; i < pool.getMaximumPoolSize(); i++) {
                pool.execute(() -> {
                    held.countDown();
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                });
            }
            try {
                if (!held.await(20, TimeUnit.SECONDS)) {
                    throw new AssertionError("the pool is busy");
                }
                waiting = !pool.getQueue().isEmpty();
            } finally {
                release.countDown();
            }
        }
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
