package com.zaltavan.newproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.config.ServerAddress;
import com.zenlavel.android.net.Venus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.ShopServer;

/**
 * The product page opens on a product id and loads that product from the server into the page,
 * which shows its product section rather than the empty state, and once the description, promotions,
 * comments and combos are in, the product's name and price.
 */
@RunWith(RobolectricTestRunner.class)
public class NewProductActivityTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // the statistics started on resume read the device's Android id
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5d1f0a7c9b3e2468");
        // and a network, which the page checks before it asks for the product
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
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
    public void loadsTheProductFromTheServer() throws Exception {
        Intent intent = new Intent().putExtra("product_id", "1001");
        NewProductActivity activity = Robolectric.buildActivity(NewProductActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && activity.product.productName == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1001", activity.product.id);
        assertEquals("Vitamin C tablets 100 pcs", activity.product.productName);
        assertEquals(29.9, activity.product.originalPrice, 0.001);
        assertTrue(activity.findViewById(R.id.product_activity_product_attribute).isShown());
        // the page is put together once its description, promotions, comments and combos are in
        TextView name = activity.findViewById(R.id.fragment_view_product_name);
        for (int i = 0; i < 200 && (name == null || name.getText().length() == 0); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            name = activity.findViewById(R.id.fragment_view_product_name);
        }
        assertTrue(name.getText().toString().contains("Vitamin C tablets 100 pcs"));
        assertTrue(((TextView) activity.findViewById(R.id.fragment_view_product_price)).getText().toString().contains("29.9"));
        View empty = activity.findViewById(R.id.img_empty_productdetail);
        assertTrue(empty == null || !empty.isShown());
        // the replies asked for once the product is shown come in too
        for (int i = 0; i < 200 && !loaded(activity); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(loaded(activity));
        // the page's banner answer (the server has no banner for it) shows nothing: wait till the client hands it over
        for (int i = 0; i < 200 && ClientCalls.inFlight("mobile/homepage/getNewlayermodel"); i++) {
            Thread.sleep(25);
        }
        assertFalse(ClientCalls.inFlight("mobile/homepage/getNewlayermodel"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRecreatedProductViewKeepsTheBoundLayout() throws Exception {
        Intent intent = new Intent().putExtra("product_id", "1001");
        NewProductActivity activity = Robolectric.buildActivity(NewProductActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && !loaded(activity); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the pager drops the page's view and makes it again, as when the page is recycled
        activity.getSupportFragmentManager().beginTransaction().detach(activity.productFragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(activity.productFragment).commitNow();

        assertSame(activity.productFragment.tabBar, activity.productFragment.getView().findViewById(R.id.product_tabbar));
        TextView name = activity.productFragment.getView().findViewById(R.id.fragment_view_product_name);
        assertTrue(name.getText().toString().contains("Vitamin C tablets 100 pcs"));
        for (int i = 0; i < 200 && ClientCalls.inFlight("mobile/homepage/getNewlayermodel"); i++) {
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's stock (the buy bar's limit), its two recommendation lists and its pictures are in. */
    private static boolean loaded(NewProductActivity activity) {
        ViewGroup pictures = activity.productFragment.productZoneFragment.getView().findViewById(R.id.images_layout);
        return activity.product.returnDays > 0 && activity.recommendLoaded && activity.lowerRecommendLoaded
                && pictures.getChildCount() > 0;
    }
}
