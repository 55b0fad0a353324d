package com.zaltavan.newproduct;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.R;
import com.zaltavan.cart.CartSyncManager;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.listeners.TextAndIndexListener;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.ShopServer;

/**
 * The product page opened as the search result list opens it (the router's yyw:///product with a
 * productId) shows that product, and its add-to-cart button puts it into the server's cart and
 * the cart badge shows the cart's new count; a product out of stock offers no add-to-cart.
 */
@RunWith(RobolectricTestRunner.class)
public class NewProductAddToCartTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() {
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void addToCartPutsTheProductIntoTheCart() throws InterruptedException {
        // the cart manager tells its listeners each cart count the server answers; here that shows nothing more
        AtomicInteger counted = new AtomicInteger();
        TextAndIndexListener counter = new TextAndIndexListener() {
            @Override
            public void onIndexChanged(int index) {
                counted.incrementAndGet();
            }

            @Override
            public void onTextChanged2(String letter) {
            }
        };
        CartSyncManager.instance.addListener(counter);
        int countsBefore = Collections.frequency(server.calls(), "/shoppingcart/cartnum");
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a17a2d3c0ffee03");
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new DefaultUriRequest(app, "yyw:///product").putExtra("moduleCode", "product").putExtra("productId", "1003").start();
        Intent intent = shadowOf(app).getNextStartedActivity();
        NewProductActivity page = Robolectric.buildActivity(NewProductActivity.class, intent).setup().get();
        await(() -> page.findViewById(R.id.fragment_view_product_name) != null
                && ((TextView) page.findViewById(R.id.fragment_view_product_name)).getText().toString().contains("Ibuprofen"));
        await(() -> loaded(page));

        page.findViewById(R.id.ll_add_car_root).performClick();
        await(() -> server.cartJson().contains("1003"));
        assertTrue(server.cartJson().contains("\"num\":1"));
        // the add's answer takes the page's progress dialog away
        await(() -> shadowOf(page).getDialogById(R.id.show_process_disablecancel) == null);
        // the cart badge shows the server's new count
        TextView badge = page.findViewById(R.id.cartnum_label);
        await(() -> badge.isShown() && "1".contentEquals(badge.getText()));
        // every cart count the server answered has been handled
        await(() -> counted.get() == Collections.frequency(server.calls(), "/shoppingcart/cartnum") - countsBefore);
        CartSyncManager.instance.removeListener(counter);
    }

    @Test
    public void aProductOutOfStockOffersNoAddToCart() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a17a2d3c0ffee03");
        new DefaultUriRequest(app, "yyw:///product").putExtra("moduleCode", "product").putExtra("productId", "1017").start();
        NewProductActivity page = Robolectric.buildActivity(NewProductActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> page.findViewById(R.id.fragment_view_product_name) != null
                && ((TextView) page.findViewById(R.id.fragment_view_product_name)).getText().toString().contains("gauze"));
        // the server's stock answer for the product is 0: the buy bar takes its add-to-cart away
        View add = page.findViewById(R.id.ll_add_car_root);
        await(() -> add.getVisibility() == View.GONE);
        // and offers the products in stock and the restock date instead
        TextView restock = page.findViewById(R.id.tv_arrive_time);
        await(() -> loaded(page) && page.stockoutDialog != null && page.stockoutDialog.isShowing()
                && restock.getText().length() > 0);
        // and its banner answers (the server has no banner for it), which show nothing, and both offers the buy bar asked for
        await(() -> !ClientCalls.inFlight("mobile/homepage/getNewlayermodel")
                && !ClientCalls.inFlight("mobile/productDetail/productDetailsRecommend"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's stock (the buy bar's limit, or no add-to-cart), its two recommendation lists and its pictures are in. */
    private static boolean loaded(NewProductActivity page) {
        ViewGroup pictures = page.productFragment.productZoneFragment.getView().findViewById(R.id.images_layout);
        return (page.product.returnDays > 0 || page.findViewById(R.id.ll_add_car_root).getVisibility() == View.GONE)
                && page.recommendLoaded && page.lowerRecommendLoaded && pictures.getChildCount() > 0;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
