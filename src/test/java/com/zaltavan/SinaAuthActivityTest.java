package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.webkit.WebView;

import com.lib.yiwang.util.SinaTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Weibo web sign-in: the page opens Weibo's authorize address; the redirect it catches
 * either closes the page cancelled or keeps the token that Weibo handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class SinaAuthActivityTest {

    @Before
    public void setUp() {
        // the statistics started on resume read the device's Android id
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9a4c2e7f1b3d5068");
    }

    @Test
    public void deniedRedirectClosesCancelled() {
        SinaAuthActivity screen = Robolectric.buildActivity(SinaAuthActivity.class).setup().get();
        WebView web = screen.findViewById(R.id.sinaauth);
        assertEquals(SinaTools.getAuthorizeUrl(), shadowOf(web).getLastLoadedUrl());

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                SinaTools.REDIRECT_URL + "/?error=access_denied&error_code=21330"));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void tokenRedirectKeepsToken() {
        SinaAuthActivity screen = Robolectric.buildActivity(SinaAuthActivity.class).setup().get();
        WebView web = screen.findViewById(R.id.sinaauth);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                SinaTools.REDIRECT_URL + "/#access_token=2.00abc&remind_in=3600&expires_in=3600&uid=1404376560");
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("2.00abc", screen.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE)
                .getString("token", null));
    }
}
