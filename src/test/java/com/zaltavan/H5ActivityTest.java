package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.util.DeviceInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The H5 page: the gl:// calls its page makes are parsed by the bridge and answered through the
 * page's callback with the call's id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5ActivityTest {

    @Before
    public void setUp() {
        // the statistics started on resume read the device's Android id
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5d1f0a7c9b3e2468");
        DeviceInfo.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        H5ModuleManager.h5Ready = false;
    }

    @Test
    public void pageCallIsAnsweredWithItsId() throws Exception {
        H5Activity activity = open("https://m.shop.example/h5/page.html");
        WebView page = pageOf(activity.webView.getView());
        WebViewClient client = shadowOf(page).getWebViewClient();

        String call = "gl://getAppInfo?callid=7&param=" + Uri.encode("{}");
        assertTrue(client.shouldOverrideUrlLoading(page, call));
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject response = answerOf(page);
        assertEquals(7, response.getInt("callId"));
        assertEquals("android", new JSONObject(response.getString("data")).getString("os"));
    }

    @Test
    public void forwardCallOpensTheNamedPage() throws Exception {
        H5Activity activity = open("https://m.shop.example/h5/page.html");
        WebView page = pageOf(activity.webView.getView());

        String call = "gl://forward?callid=3&param=" + Uri.encode("{\"topage\":\"orderDetail\",\"params\":\"{\\\"orderId\\\":\\\"A100\\\"}\"}");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, call);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("A100", started.getStringExtra("order_id"));
    }

    @Test
    public void pickImageCallOpensTheGallery() {
        H5Activity activity = open("https://m.shop.example/h5/page.html");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebView page = pageOf(activity.webView.getView());

        String call = "gl://pickImage?callid=5&param="
                + Uri.encode("{\"isGateWay\":1,\"pickType\":2,\"uploadUrl\":\"https://m.shop.example/upload\"}");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, call);

        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aliPayCallIsAnsweredUnpaid() throws Exception {
        H5Activity activity = open("https://m.shop.example/h5/page.html");
        WebView page = pageOf(activity.webView.getView());

        String call = "gl://aliPay?callid=9&param=" + Uri.encode("{\"orderInfo\":\"out_trade_no=A100&total_fee=12.50\"}");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, call);

        // the pay task answers on a worker thread, the result comes back through the main looper
        for (int i = 0; i < 200 && !shadowOf(page).getLastLoadedUrl().contains("resultCode"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JSONObject response = answerOf(page);
        assertEquals(9, response.getInt("callId"));
        assertEquals("-1", new JSONObject(response.getString("data")).getString("resultCode"));
    }

    /** A shop list link without a file extension opens the product list with the link's filters. */
    @Test
    public void listLinkWithoutExtensionOpensTheProductList() {
        H5Activity activity = open("https://m.shop.example/h5/page.html");
        WebView page = pageOf(activity.webView.getView());

        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://m.shop.example/list/5-0-0-0-0-1-0-0"));
        assertEquals("catalogId=5&exemptPostage=true&pricestart=0",
                shadowOf(activity).getNextStartedActivity().getStringExtra("condition"));
    }

    /** The page's last answer: the bridge writes it into a single-quoted JS string, backslashes doubled. */
    private static JSONObject answerOf(WebView page) throws Exception {
        String answer = shadowOf(page).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:callback('"));
        return new JSONObject(answer.substring("javascript:callback('".length(), answer.length() - 2)
                .replace("\\\\", "\\"));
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

    private static H5Activity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class);
        intent.putExtra("condition", url);
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        // the page loads once the H5 modules report ready
        H5ModuleManager.getInstance(activity).notifyReady();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
