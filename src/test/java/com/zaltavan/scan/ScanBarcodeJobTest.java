package com.zaltavan.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.R;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.guide.searchresult.SearchViewCalls;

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

/** Scanning a product's barcode: the product list in barcode mode shows the product of that code. */
@RunWith(RobolectricTestRunner.class)
public class ScanBarcodeJobTest {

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
    public void aScannedBarcodeListsItsProduct() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3c9e1d7b5a2f4068");
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, new Intent()).setup().get();
        scan.handleScanResult("6901234567830"); // the code the camera read: Ibuprofen's

        Intent next = shadowOf(scan).getNextStartedActivity();
        ActivityController<ProductListActivity> opening = Robolectric.buildActivity(ProductListActivity.class, next).create();
        Set<String> shown = SearchViewCalls.of(opening.get());
        ProductListActivity list = opening.start().postCreate(null).resume().visible().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        await(() -> texts(rows).contains("¥12.50"));
        assertEquals("6901234567830（1）", ((TextView) list.findViewById(R.id.tv_search_keyword)).getText().toString());
        assertTrue(server.calls().contains("/search/scancode"));
        // and its filter drawer gets the found product's filters
        RecyclerView filters = list.findViewById(R.id.filterRecycler);
        await(() -> filters.getAdapter() != null);
        // and its answers on the found products' categories and filters are in
        await(() -> shown.contains("showCategory") && shown.contains("showSelectedAttrs"));
        // and the cart's count is in: nothing in the cart, so its badge is hidden
        await(() -> list.findViewById(R.id.tv_cart_count).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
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
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Runs the main looper until done holds: the request answers on its own thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
