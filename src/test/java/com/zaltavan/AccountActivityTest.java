package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.zaltavan.util.ShadowLockedCookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The account pages of the store: a sign-in link whose return address is another site leaves that
 * site without the user's cookies; the page's back through its script bridge steps back on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountActivityTest {

    @Test
    public void signInLinkBackToAnotherSiteWritesNoUserCookies() throws InterruptedException {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, new Intent()).setup().get();
        WebView page = (WebView) activity.findViewById(R.id.duokebao);

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "https://mpassport.store.example/sso/login.action?ReturnUrl=https://news.example/today.html");
        ShadowLockedCookieManager.awaitWrites();

        assertNull(CookieManager.getInstance().getCookie("https://news.example/today.html"));
    }

    @Test
    public void pageBackThroughTheBridgeGoesBackOnTheMainThread() throws InterruptedException {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, new Intent()).setup().get();
        WebView page = (WebView) activity.findViewById(R.id.duokebao);
        shadowOf(page).setCanGoBack(true);

        // the page's script calls the myHistory bridge on a thread of the web view's own
        Thread bridge = new Thread(activity::back);
        bridge.start();
        bridge.join();
        assertEquals(0, shadowOf(page).getGoBackInvocations());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLockedCookieManager.awaitWrites();

        assertEquals(1, shadowOf(page).getGoBackInvocations());
    }
}
