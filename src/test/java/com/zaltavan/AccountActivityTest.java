package com.zaltavan;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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
 * site without the user's cookies.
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
}
