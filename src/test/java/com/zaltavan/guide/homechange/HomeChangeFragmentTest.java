package com.zaltavan.guide.homechange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import com.blankj.utilcode.util.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zaltavan.LoadingActivity;
import com.zaltavan.R;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.ui.MainActivity;
import com.zaltavan.util.ZaltaVanApplication;
import com.zaltavan.zzp.ZzpActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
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
 * From the launcher the home tab shows the server's floors (entry grid, symptom tabs with their
 * categories, notice); pulling up appends the recommended products after the floors, and pulling
 * down shows the refresh header and loads the floors anew. A symptom's category and the search box
 * (with the server's word) open the search result list; "all symptoms" opens the symptom screen.
 * The category tab shows the category guide.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeChangeFragmentTest {

    private static ShopServer server;

    private static ActivityController<MainActivity> opened;

    @BeforeClass
    public static void startServer() {
        // before the application: it sets up the network client in onCreate
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void homeShowsFloorsThenRecommendationsAndRefreshes() throws InterruptedException {
        MainActivity home = openHome();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = home.findViewById(R.id.smart_refresh_layout);

        await(() -> texts(list).contains("Orders before 16:00 ship today"));
        List<String> floors = texts(list);
        assertTrue(floors.containsAll(List.of("Vitamins", "Pain relief", "Devices", "Cold", "Pain", "Cough", "Fever")));
        assertFalse(floors.contains("Vitamin C tablets 100 pcs"));

        assertTrue(refresh.autoLoadMore());
        await(() -> texts(list).contains("Vitamin C tablets 100 pcs"));
        List<String> all = texts(list);
        assertTrue(all.containsAll(List.of("Recommended for you", "Ibuprofen 200mg 24 pcs", "29.9", "已经到底了")));

        int floorCalls = Collections.frequency(server.calls(), "/mobile/homepage/getNewlayermodel");
        assertTrue(refresh.autoRefresh());
        TextView status = refresh.findViewById(R.id.refresh_header_status);
        assertEquals("正在加载...", status.getText().toString());
        await(() -> !texts(list).contains("Vitamin C tablets 100 pcs"));
        assertEquals(floorCalls + 1, Collections.frequency(server.calls(), "/mobile/homepage/getNewlayermodel"));
        assertEquals("下拉刷新", status.getText().toString());
        assertTrue(texts(list).contains("Pain relief"));
    }

    @Test
    public void symptomCategoryAndSearchBoxOpenTheResultList() throws InterruptedException {
        MainActivity home = openHome();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        await(() -> texts(list).contains("Cough"));

        ((View) find(list, "Cough").getParent()).performClick();
        Intent symptom = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("yyw:///productlist", symptom.getDataString());
        assertEquals("Cough", symptom.getStringExtra("keyword"));
        assertEquals("cough", symptom.getStringExtra("condition"));
        Thread.sleep(600); // past the fast-click guard, which reads the wall clock
        home.findViewById(R.id.tvAllSymptom).performClick();
        Intent allSymptoms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZzpActivity.class.getName(),
                allSymptoms.resolveActivity(home.getPackageManager()).getClassName());

        // the search box shows the server's word and searches it
        TextView word = home.findViewById(R.id.tv_search_content);
        assertEquals("ibuprofen", word.getText().toString());
        Thread.sleep(600); // past the fast-click guard, which reads the wall clock
        home.findViewById(R.id.ll_bt_search).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("yyw:///productlist", search.getDataString());
        assertEquals("ibuprofen", search.getStringExtra("keyword"));
        assertTrue(server.calls().contains("/search/redirect"));
    }

    @Test
    public void categoryTabOpensTheCategoryGuide() throws InterruptedException {
        MainActivity home = openHome();
        TextView word = home.findViewById(R.id.tv_search_content);
        home.findViewById(R.id.navigation_type_btn).performClick();
        await(() -> home.findViewById(R.id.itemRecyclerView) != null
                && texts(home.findViewById(R.id.recyclerView)).contains("Medicines")
                && texts(home.findViewById(R.id.itemRecyclerView)).contains("Cold and cough"));
        // the home tab's floors, asked for when the home opened, are in too: its search box shows their word
        await(() -> "ibuprofen".contentEquals(word.getText()));
    }

    private static MainActivity openHome() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a17a2d3c0ffee01");
        // a new install has no floors kept from an earlier start (the utility keeps its preferences
        // across the tests' apps): the floors shown are the server's reply, which also tells the
        // home that the next pull-up loads the recommendations, not a second page of floors
        SPUtils.getInstance().remove("HOME_CHANGE_KEY");
        launch(app); // the first start after install signs in first
        ZaltaVanApplication.initialized = false;
        opened = Robolectric.buildActivity(MainActivity.class, launch(app)).setup();
        return opened.get();
    }

    /**
     * The home asks for the phone's UnionPay payment info 5 s (of the wall clock) after it opens, and
     * the answer marks the application initialised; then the home is closed as the system would, and
     * its pause's upload of the floors' exposures empties the exposure store.
     */
    @After
    public void closeHome() throws InterruptedException {
        for (int i = 0; i < 300 && !ZaltaVanApplication.initialized; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertTrue(ZaltaVanApplication.initialized);
        opened.destroy();
        await(() -> HomeChangeUploadStatisticeHelp.getInstance().getStatisticeValue().isEmpty());
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts the list shows, laid out tall enough for every item. */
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

    private static Intent launch(Application app) throws InterruptedException {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }
}
