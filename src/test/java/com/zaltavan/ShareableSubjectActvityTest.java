package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.module.ServerRule;
import com.zaltavan.newproduct.ClientCalls;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.AppWebView;
import com.zaltavan.util.IntentUtils;
import com.zenlavel.android.net.Venus;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/**
 * A subject page: its link opens the shareable subject screen, which loads the page; what the
 * page sets up for sharing is what the title's share icon offers; the share dialog's WeChat button
 * hands it to the WeChat stand-in. A page that fails to load gives way to the bundled error page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareableSubjectActvityTest {

    private static final String PAGE = "https://m.shop.example/subject/spring.html";

    private ShopServer server;

    @Before
    public void setUp() {
        // the server that hears the app's error reports
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5d1f0a7c9b3e2468");
        DeviceInfo.init(RuntimeEnvironment.getApplication());
        // the H5 modules are installed
        H5ModuleManager.h5Ready = true;
    }

    @After
    public void tearDown() {
        H5ModuleManager.h5Ready = false;
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void subjectLinkLoadsThePageAndSharesWhatItSetUp() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = IntentUtils.buildIntent(app, R.string.host_subject);
        assertEquals(ShareableSubjectActvity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        intent.putExtra("condition", PAGE);

        ShareableSubjectActvity activity = Robolectric.buildActivity(ShareableSubjectActvity.class, intent).setup().get();
        assertEquals(PAGE, shadowOf(pageOf(activity.webView.getView())).getLastLoadedUrl());

        ((AppWebView) activity.webView).setupShareWithTitleContentImgUrlShareUrlShareType("Spring sale",
                "20% off vitamins", "file:///android_asset/spring.png", PAGE + "?from=share", 0);
        activity.findViewById(R.id.title_right_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment share = activity.getSupportFragmentManager().findFragmentByTag("titleshare");
        assertEquals("Spring sale", share.getArguments().getString("param1"));
        assertEquals(PAGE + "?from=share", share.getArguments().getString("param4"));

        // its WeChat button hands the share to WeChat, which the stand-in finds not installed
        share.getView().findViewById(R.id.btn_2_wx).performClick();
        for (int i = 0; i < 200 && !"请先安装或升级微信到最新版".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("请先安装或升级微信到最新版", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageThatFailsToLoadShowsTheErrorPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = IntentUtils.buildIntent(app, R.string.host_subject);
        intent.putExtra("condition", PAGE);
        ShareableSubjectActvity activity = Robolectric.buildActivity(ShareableSubjectActvity.class, intent).setup().get();
        WebView page = pageOf(activity.webView.getView());

        // the system tells the page's client that the page could not be had
        shadowOf(page).getWebViewClient().onReceivedError(page, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(PAGE);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        }, new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });

        assertEquals("file:///android_asset/error.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = app.getAssets().open("error.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("网页无法加载"));
        }
        // the app reports the failed page to the server, whose answer it drops
        ServerRule.await(() -> server.clientLogs().stream().anyMatch(log -> PAGE.equals(log.get("url")))
                && !ClientCalls.inFlight("mobile/logCollect/clientLogCollect"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system web view that shows the page (the X5 stand-in holds one). */
    private static WebView pageOf(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView page = pageOf(((ViewGroup) view).getChildAt(i));
                if (page != null) {
                    return page;
                }
            }
        }
        return null;
    }

    @Test
    public void productLinkWithoutAProductLeavesThePageOpen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = IntentUtils.buildIntent(app, R.string.host_subject);
        intent.putExtra("condition", PAGE);
        ShareableSubjectActvity activity = Robolectric.buildActivity(ShareableSubjectActvity.class, intent).setup().get();
        WebView page = pageOf(activity.webView.getView());

        // the page follows an app link that names no product: the app takes it and opens nothing
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "zaltavan://productDetail"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Signed in, the page follows a link to another site, which asks the page bridge for the user. */
    @Test
    public void anotherSiteIsNotGivenTheUsersToken() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = IntentUtils.buildIntent(app, R.string.host_subject);
        intent.putExtra("condition", PAGE);
        ShareableSubjectActvity activity = Robolectric.buildActivity(ShareableSubjectActvity.class, intent).setup().get();
        AppWebView view = (AppWebView) activity.webView;
        AppConfig.userGlToken = "gl-5d1f";
        AppConfig.token = "tk-5d1f";
        try {
            // what the view's client notes as the page starts
            view.currentUrl = "https://news.example/today.html";
            assertFalse(view.getYwwUserInfo().contains("tk-5d1f"));
        } finally {
            AppConfig.userGlToken = "";
            AppConfig.token = "";
        }
    }
}
