package com.zaltavan.guide.searchresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.R;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.newproduct.NewProductActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ShopServer;

/**
 * The search result list as the home screen opens it (yyw:///productlist with a keyword): it shows
 * the server's products under the keyword and their count; the sales sort reorders them, the brand
 * filter keeps the picked brand's, the filter drawer's dosage form narrows them further, and a
 * product row opens the product page on that product; the list's end loads the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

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
    public void listShowsSortsFiltersAndOpensAProduct() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a17a2d3c0ffee02");
        // as the home screen's search box opens it
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yyw:///productlist")).putExtra("keyword", "pcs");
        ActivityController<ProductListActivity> opening = Robolectric.buildActivity(ProductListActivity.class, intent).create();
        Set<String> shown = SearchViewCalls.of(opening.get());
        ProductListActivity list = opening.start().postCreate(null).resume().visible().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        await(() -> texts(rows).contains("¥8.80"));
        assertEquals("pcs（4）", ((TextView) list.findViewById(R.id.tv_search_keyword)).getText().toString());
        assertEquals(List.of("¥29.90", "¥35.00", "¥12.50", "¥8.80"), prices(rows));

        // best sellers first
        list.findViewById(R.id.cb_sales_sort).performClick();
        await(() -> prices(rows).get(0).equals("¥12.50"));
        assertEquals(List.of("¥12.50", "¥8.80", "¥29.90", "¥35.00"), prices(rows));

        // the brand filter lists the found products' brands; picking one keeps its products.
        // The brands come with the filters reply, apart from the products reply awaited above, and
        // till it is in the chip does nothing: as a user would, tap it again until its popup shows
        await(() -> {
            if (!latestPopupShowing(app)) {
                list.findViewById(R.id.ll_brand).performClick();
            }
            return latestPopupShowing(app);
        });
        PopupWindow brands = shadowOf(app).getLatestPopupWindow();
        RecyclerView brandList = brands.getContentView().findViewById(R.id.attrRecyclerView);
        assertEquals(List.of("Healthy", "Relief"), texts(brandList));
        row(brandList, "Relief").performClick();
        brands.getContentView().findViewById(R.id.attrConfirmButton).performClick();
        await(() -> prices(rows).size() == 2);
        assertEquals(List.of("¥12.50", "¥8.80"), prices(rows));
        assertEquals("Relief", ((TextView) list.findViewById(R.id.tv_brand)).getText().toString());

        // the filter drawer lists the found products' dosage forms; picking one narrows the list further
        list.findViewById(R.id.ll_filter).performClick();
        RecyclerView filters = list.findViewById(R.id.filterRecycler);
        await(() -> texts(filters).contains("Capsules"));
        row(filters, "Capsules").performClick();
        list.findViewById(R.id.filterConfirm).performClick();
        await(() -> prices(rows).size() == 1);
        assertEquals(List.of("¥12.50"), prices(rows));
        assertEquals("Capsules", ((TextView) list.findViewById(R.id.tv_dosage)).getText().toString());

        // a product opens the product page on that product
        rows.getChildAt(0).performClick();
        Intent product = shadowOf(app).getNextStartedActivity();
        assertEquals(NewProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1003", product.getStringExtra("product_id"));
        // and its answer on the found products' categories and the cart's count (an empty cart hides its badge) are in
        await(() -> shown.contains("showCategory") && list.findViewById(R.id.tv_cart_count).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theListsEndAsksForTheNextPage() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a17a2d3c0ffee02");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yyw:///productlist")).putExtra("keyword", "bandage");
        ActivityController<ProductListActivity> opening = Robolectric.buildActivity(ProductListActivity.class, intent).create();
        Set<String> shown = SearchViewCalls.of(opening.get());
        ProductListActivity list = opening.start().postCreate(null).resume().visible().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // a page holds ten; binding the tenth row asks for the second page, which adds the eleventh
        await(() -> prices(rows).size() == 11);
        assertEquals("bandage（11）", ((TextView) list.findViewById(R.id.tv_search_keyword)).getText().toString());
        assertEquals("¥3.00", prices(rows).get(0));
        assertEquals("¥8.00", prices(rows).get(10));
        // and its filter drawer gets the found products' filters
        RecyclerView filters = list.findViewById(R.id.filterRecycler);
        await(() -> filters.getAdapter() != null);
        // and its answers on the found products' categories and filters are in
        await(() -> shown.contains("showCategory") && shown.contains("showSelectedAttrs"));
        // and the cart's count is in: nothing in the cart, so its badge is hidden
        await(() -> list.findViewById(R.id.tv_cart_count).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aScrollThatStopsWithNoRowWhollyInSightKeepsTheList() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a17a2d3c0ffee02");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yyw:///productlist")).putExtra("keyword", "pcs");
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        await(() -> texts(rows).contains("¥8.80"));
        // the list's window is lower than a row, so no row is wholly in sight when the scroll stops
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1);
        rows.smoothScrollBy(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, rows.getScrollState());
        assertEquals(List.of("¥29.90", "¥35.00", "¥12.50", "¥8.80"), prices(rows));
    }

    private static boolean latestPopupShowing(Application app) {
        PopupWindow latest = shadowOf(app).getLatestPopupWindow();
        return latest != null && latest.isShowing();
    }

    /** The list's row that shows the text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    private static List<String> prices(RecyclerView list) {
        List<String> prices = new ArrayList<>();
        for (String text : texts(list)) {
            if (text.startsWith("¥")) {
                prices.add(text);
            }
        }
        return prices;
    }

    private static List<String> texts(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
