package com.zaltavan.guide.category;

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

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.R;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.guide.searchresult.SearchViewCalls;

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
 * A subcategory of the category guide opens the search result list on its name and category,
 * which lists the server's matching products under the category's name.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryToProductListTest {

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
    public void subcategoryOpensItsProductList() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a17a2d3c0ffee04");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CategoryFragment()).commitNow();
        RecyclerView second = host.findViewById(R.id.itemRecyclerView);
        await(() -> texts(second).contains("Cough"));
        row(second, "Cough").performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), intent.resolveActivity(app.getPackageManager()).getClassName());
        assertEquals("111", intent.getStringExtra("categoryid"));
        ActivityController<ProductListActivity> opening = Robolectric.buildActivity(ProductListActivity.class, intent).create();
        Set<String> shown = SearchViewCalls.of(opening.get());
        ProductListActivity list = opening.start().postCreate(null).resume().visible().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        await(() -> texts(rows).contains("¥18.00")); // the cough syrup
        assertEquals("Cough（1）", ((TextView) list.findViewById(R.id.tv_search_keyword)).getText().toString());
        // and its filter drawer gets the found products' filters
        RecyclerView filters = list.findViewById(R.id.filterRecycler);
        await(() -> filters.getAdapter() != null);
        // and its answers on the found products' categories and filters are in
        await(() -> shown.contains("showCategory") && shown.contains("showSelectedAttrs"));
    }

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
