package com.zaltavan.newproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.FreightAdressSelectActivity;
import com.zaltavan.R;
import com.zaltavan.SeriesPropertiesActivity;
import com.zaltavan.adapter.StockoutRecommendAdapter;
import com.zaltavan.api.vo.BasicGoodsInfo;
import com.zaltavan.cart.CartSyncManager;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.listeners.TextAndIndexListener;
import com.zaltavan.util.AppConfig;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.ShopServer;

/**
 * The product page with the server's products of each kind, opened as the search list opens it: a
 * series member's spec row picks another member, which goes to the cart; a prescription drug sold on
 * demand goes to the demand list; an out-of-stock product offers the in-stock products of its
 * category and its restock date; a delivery address chosen from the freight row shows its estimate.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductKindsJobTest {

    private static ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        // set before the application starts: its cart manager keeps the client it makes then
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    private NewProductActivity open(String productId, String name) throws InterruptedException {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a17a2d3c0ffee23");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new DefaultUriRequest(app, "yyw:///product").putExtra("moduleCode", "product").putExtra("productId", productId).start();
        NewProductActivity page = Robolectric.buildActivity(NewProductActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> page.findViewById(R.id.fragment_view_product_name) != null
                && ((TextView) page.findViewById(R.id.fragment_view_product_name)).getText().toString().contains(name));
        await(() -> loaded(page));
        return page;
    }

    /** The page's stock (the buy bar's limit, or no add-to-cart), its two recommendation lists and its pictures are in. */
    private static boolean loaded(NewProductActivity page) {
        ViewGroup pictures = page.productFragment.productZoneFragment.getView().findViewById(R.id.images_layout);
        return (page.product.returnDays > 0 || page.findViewById(R.id.ll_add_car_root).getVisibility() == View.GONE)
                && page.recommendLoaded && page.lowerRecommendLoaded && pictures.getChildCount() > 0;
    }

    @Test
    public void aSpecOfTheSeriesGoesToTheCart() throws InterruptedException {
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
        NewProductActivity page = open("1008", "Bandage roll 5 cm");
        TextView spec = page.findViewById(R.id.fragment_view_product_name_series_tv);
        await(() -> spec.getText().toString().equals("类型:普通 宽度:5 cm"));
        page.findViewById(R.id.fragment_view_product_series).performClick();
        ShadowActivity.IntentForResult picker = startedForResult(page, R.string.host_series_property);
        SeriesPropertiesActivity series = Robolectric.buildActivity(SeriesPropertiesActivity.class, new Intent(picker.intent)).setup().get();
        View root = series.getWindow().getDecorView();
        withText(root, "弹力").performClick();
        withText(root, "7.5 cm").performClick();
        withText(root, "确定").performClick();
        shadowOf(page).receiveResult(picker.intent, shadowOf(series).getResultCode(), shadowOf(series).getResultIntent());
        await(() -> server.cartJson().contains("\"1014\""));
        assertFalse(server.cartJson().contains("\"1008\""));
        // the page turns to the chosen member
        await(() -> ((TextView) page.findViewById(R.id.fragment_view_product_name)).getText().toString().contains("elastic 7.5 cm"));
        // with its stock, and the cart badge shows the cart's new count
        TextView badge = page.findViewById(R.id.cartnum_label);
        await(() -> loaded(page) && badge.isShown());
        // every cart count the server answered has been handled
        await(() -> counted.get() == Collections.frequency(server.calls(), "/shoppingcart/cartnum") - countsBefore);
        CartSyncManager.instance.removeListener(counter);
        // and the member's banner answer (the server has no banner for it), which shows nothing
        await(() -> !ClientCalls.inFlight("mobile/homepage/getNewlayermodel"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePrescriptionDrugGoesToTheDemandList() throws InterruptedException {
        NewProductActivity page = open("1018", "Amoxicillin");
        TextView button = page.findViewById(R.id.addproduct_tocar);
        await(() -> page.findViewById(R.id.ll_add_car_root).isShown() && "提交需求".contentEquals(button.getText()));
        AppConfig.demandNum = -1;
        page.findViewById(R.id.ll_add_car_root).performClick();
        // the count the demand list holds after the add
        await(() -> AppConfig.demandNum == 1);
    }

    @Test
    public void theOutOfStockProductOffersItsCategorysProductsInStock() throws InterruptedException {
        NewProductActivity page = open("1017", "gauze 10 cm");
        await(() -> page.stockoutDialog != null && page.stockoutDialog.isShowing());
        RecyclerView offered = page.stockoutDialog.findViewById(R.id.rv_stockout_recommend);
        List<String> names = new ArrayList<>();
        for (BasicGoodsInfo item : ((StockoutRecommendAdapter) offered.getAdapter()).getData()) {
            names.add(item.productName);
        }
        assertEquals(10, names.size());
        assertTrue(names.contains("Bandage roll gauze 5 cm") && !names.contains("Bandage roll gauze 10 cm"));
        LocalDate restock = LocalDate.now().plusDays(6);
        TextView tip = page.findViewById(R.id.tv_arrive_time);
        await(() -> ("预计" + restock.getMonthValue() + "月" + restock.getDayOfMonth() + "日到货").contentEquals(tip.getText()));
        // the buy bar asks for the offer twice (out of stock, and a product of the own shop): both answers are in
        await(() -> !ClientCalls.inFlight("mobile/productDetail/productDetailsRecommend"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aChosenDeliveryAddressShowsItsEstimate() throws InterruptedException {
        NewProductActivity page = open("1001", "Vitamin C");
        page.findViewById(R.id.fragment_view_freight).performClick();
        ShadowActivity.IntentForResult chooser = startedForResult(page, R.string.host_new_freight_address_selected);
        FreightAdressSelectActivity addresses = Robolectric.buildActivity(FreightAdressSelectActivity.class, new Intent(chooser.intent)).setup().get();
        RecyclerView regions = addresses.findViewById(R.id.fragment_view_freight_city_list);
        tap(regions, "上海");
        tap(regions, "上海市");
        tap(regions, "浦东新区");
        shadowOf(page).receiveResult(chooser.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // Shanghai has the warehouse: a day
        LocalDate day = LocalDate.now().plusDays(1);
        TextView estimate = page.findViewById(R.id.fragment_view_freight_time);
        await(() -> ("现在下单，预计" + day.getMonthValue() + "月" + day.getDayOfMonth() + "日送达").contentEquals(estimate.getText()));
    }

    @Test
    public void anotherProvinceDropsTheCityAndCountyPickedBefore() throws InterruptedException {
        NewProductActivity page = open("1001", "Vitamin C");
        page.findViewById(R.id.fragment_view_freight).performClick();
        ShadowActivity.IntentForResult chooser = startedForResult(page, R.string.host_new_freight_address_selected);
        FreightAdressSelectActivity addresses = Robolectric.buildActivity(FreightAdressSelectActivity.class, new Intent(chooser.intent)).setup().get();
        RecyclerView regions = addresses.findViewById(R.id.fragment_view_freight_city_list);
        ViewGroup tabs = addresses.findViewById(R.id.common_tabbar_parent_layout);
        tap(regions, "上海");
        tap(regions, "上海市");
        tabs.getChildAt(0).performClick();
        tap(regions, "北京");
        // the county tab, opened again, offers no county of Shanghai's city
        tabs.getChildAt(2).performClick();
        assertEquals(0, regions.getAdapter().getItemCount());
    }

    /** Taps the row of the list whose title is the text. */
    private static void tap(RecyclerView list, String text) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (text.contentEquals(((TextView) row.itemView.findViewById(R.id.title)).getText())) {
                row.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The next screen of the host that the page started for a result (the link's own start comes first). */
    private ShadowActivity.IntentForResult startedForResult(Activity page, int host) throws InterruptedException {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        await(() -> {
            boolean found = started[0] != null && started[0].intent.getData() != null
                    && app.getString(host).equals(started[0].intent.getData().getHost());
            started[0] = found ? started[0] : shadowOf(page).getNextStartedActivityForResult();
            return found;
        });
        return started[0];
    }

    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
