package com.zaltavan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.config.ServerAddress;
import com.zenlavel.android.net.Venus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import server.ShopServer;

/**
 * The older picture-and-text product page loads the product's description from the server into
 * its web view.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductImageTextDetailActivityTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5d1f0a7c9b3e2468");
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void showsTheDescriptionFromTheServer() throws Exception {
        ProductDetailVO product = new ProductDetailVO();
        product.itemId = "1001";
        product.venderType = "self";
        Intent intent = new Intent().putExtra("detailVO", product).putExtra("itemId", "1001");
        ProductImageTextDetailActivity activity = Robolectric
                .buildActivity(ProductImageTextDetailActivity.class, intent).setup().get();
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.product_detail_web_view));
        for (int i = 0; i < 200 && webView.getLastLoadData() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(webView.getLastLoadData().data.contains("<p>Vitamin C tablets 100 pcs</p>"));
    }
}
