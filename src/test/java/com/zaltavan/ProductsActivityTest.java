package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltavan.adapter.ProductListAdapter;
import com.zaltavan.bean.ProductItem;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.db.NormalDbHelper;
import com.zaltavan.db.PushInfoDb;
import com.zaltavan.library.log.Logger;
import com.zenlavel.android.net.Venus;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import server.ShopServer;

/**
 * The older product list opened from a pushed category: the category names the title, and the
 * pushed message about that category is marked read.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductsActivityTest {

    private ShopServer server;

    @Before
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9a4c2e7f1b3d5068");
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
    }

    @After
    public void tearDown() {
        Logger.enabled = false;
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void pushedCategoryOpensItsListAndMarksThePushRead() throws InterruptedException {
        // the report of the statistics' failure is answered only in the app's log, written once it is switched on
        Logger.enabled = true;
        new PushInfoDb(RuntimeEnvironment.getApplication()).open();
        ContentValues push = new ContentValues();
        push.put("_id", "p1");
        push.put("content", "{\"condition\":\"catalogId=12\",\"name\":\"12_感冒药\"}");
        new NormalDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("table_push_info", null, push);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductsActivity.class);
        intent.putExtra("condition", "catalogId=12");
        intent.putExtra("title", "感冒药");
        intent.putExtra("user_condition", true);
        ProductsActivity activity = Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("感冒药", ((TextView) activity.findViewById(R.id.products_title)).getText().toString());
        assertNull(new PushInfoDb(RuntimeEnvironment.getApplication()).readPushInfo());
        // the list's answer reports the page's statistics, whose answer clears them: both are in
        await(() -> activity.pageStatistics == null);
        // the failed statistics call is reported to the log collector, and each report is answered
        await(() -> logs("tag", "addLogInfo------pageInfo=").stream().anyMatch(log -> log.contains("statistics/page"))
                && logs("zaltavan", "日志上报").size() >= logs("tag", "addLogInfo------pageInfo=").size());
    }

    @Test
    public void aConfirmedDosageJoinsTheCategorysFilters() throws InterruptedException {
        ProductsActivity activity = openCategory();
        activity.replaceAttrFilter("2_5_5", "2");
        assertEquals("2_5_5", attrFilter(activity));
    }

    @Test
    public void aConfirmedDosageKeepsTheAttributesOfOtherParents() throws InterruptedException {
        ProductsActivity activity = openCategory();
        activity.setAttrFilter("12_7_7");
        activity.replaceAttrFilter("2_5_5", "2");
        assertEquals("12_7_7,2_5_5", attrFilter(activity));
    }

    @Test
    public void priceUpListsTheCheapestFirst() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductsActivity.class);
        intent.putExtra("keyword", "bandage");
        ProductsActivity activity = Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();
        ProductListAdapter products = ReflectionHelpers.getField(activity, "productAdapter");
        await(() -> products.getCount() > 0 && activity.pageStatistics == null);

        ((ViewGroup) activity.findViewById(R.id.filterBar)).getChildAt(0).performClick();
        ViewGroup dropDown = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView sorts = (ListView) dropDown.getChildAt(0);
        sorts.performItemClick(null, 3, 3); // 价格从低到高
        await(() -> products.getCount() > 0);

        assertEquals("Bandage roll 2.5 cm", ((ProductItem) products.getItem(0)).productName);
    }

    /** The list of a category that a condition names, its first page in. */
    private static ProductsActivity openCategory() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductsActivity.class);
        intent.putExtra("condition", "catalogId=12");
        intent.putExtra("title", "感冒药");
        intent.putExtra("user_condition", true);
        ProductsActivity activity = Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();
        await(() -> activity.pageStatistics == null);
        return activity;
    }

    /** The attribute filter that the list's next page sends. */
    private static String attrFilter(ProductsActivity activity) {
        List<NameValuePair> params = ReflectionHelpers.getField(activity, "filterParams");
        return params.stream().filter(p -> p.getName().equals("attrfilter")).map(NameValuePair::getValue).findFirst().orElse(null);
    }

    /** Runs the main looper until done holds: the requests answer on their own threads. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The app's log lines of the tag that start with the text. */
    private static List<String> logs(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).filter(msg -> msg.startsWith(start))
                .filter(msg -> !msg.contains("/mobile/logCollect/clientLogCollect")) // a report's own failure is not reported
                .collect(Collectors.toList());
    }

    @Test
    public void tappingTheOtherSortTabOpensItsDropDown() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductsActivity.class);
        intent.putExtra("condition", "catalogId=12");
        intent.putExtra("title", "感冒药");
        ProductsActivity activity = Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabs = activity.findViewById(R.id.filterBar);

        tabs.getChildAt(0).performClick();
        PopupWindow dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View sortList = dropDown.getContentView();
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dropDown.isShowing());
        assertNotSame(sortList, dropDown.getContentView());
        await(() -> activity.pageStatistics == null);
    }
}
