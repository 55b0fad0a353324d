package com.zaltavan.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.ProductCompareActivity;
import com.zaltavan.R;
import com.zaltavan.config.ServerAddress;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

/**
 * The older API (?method=...) reaches the server replacement through the province server address:
 * the compare screen lists the shops that sell the product, best rated first, and sorted by price
 * once the price sort is chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderApiTest {

    private ShopServer server;

    @Before
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5c1d7e9a2b4f6038");
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void compareScreenListsTheServersShops() throws Exception {
        Intent intent = new Intent().putExtra("product_name", "Vitamin C").putExtra("sku_id", 1001);
        ProductCompareActivity activity = Robolectric.buildActivity(ProductCompareActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.shop_compare_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        assertEquals("Vitamin C tablets 100 pcs", ((TextView) activity.findViewById(R.id.shop_product_name)).getText().toString());
        assertEquals("自营药房", shopName(list, 0));

        // the sort drop-down's "价格从低到高"
        java.lang.reflect.Field filter = ProductCompareActivity.class.getDeclaredField("filterView");
        filter.setAccessible(true);
        ((android.view.ViewGroup) filter.get(activity)).getChildAt(2).performClick();
        await(() -> "城东药店".equals(shopName(list, 0)));
        assertEquals("康宁大药房", shopName(list, 2));
    }

    private static String shopName(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.shop_name_text)).getText().toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
