package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.provider.Settings;
import android.webkit.WebView;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.parser.ProductParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

/**
 * The older product description page shows the description page of a "products.getproduct" reply.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // the page's own request goes to the server replacement, whatever it answers
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void showsTheDescriptionOfAReply() {
        // the statistics started on resume read the device's Android id
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5d1f0a7c9b3e2468");
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("product_id", "1001")).setup().get();
        ProductParser parser = new ProductParser(2);
        parser.parse("{\"data\":{\"result\":1,\"description\":\"<p>Vitamin C</p>\"}}");
        activity.handleMessageById(Message.obtain(null, 2312, parser.result));

        WebView webView = activity.findViewById(R.id.productdetail_desc_webview);
        assertEquals("<p>Vitamin C</p>", shadowOf(webView).getLastLoadData().data);
    }
}
