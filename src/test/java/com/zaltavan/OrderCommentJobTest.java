package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.util.AppConfig;
import com.zaltavan.view.BaseDialog;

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
import org.robolectric.shadows.ShadowDialog;

import server.ShopServer;

/**
 * Commenting a received order: the order list's "to comment" tab lists the server replacement's past,
 * received order; its detail offers the package's comment, whose screen hands the review to the server
 * and tells so in a one-button dialog, whose button closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCommentJobTest {

    /** One server for the class: the application's clients, made as it starts, keep its address. */
    private static ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();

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

    @After
    public void tearDown() {
        AppConfig.userGlToken = "";
    }

    @Test
    public void receivedOrderIsCommentedFromItsDetail() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3c5e7a9b1d2f4068");
        app.getSharedPreferences("com.zaltavan.appinfo", 0).edit().putString("glToken", "token-1").commit();
        ActivityController<OrderActivity> ordersScreen = Robolectric.buildActivity(OrderActivity.class).setup();
        OrderActivity orders = ordersScreen.get();
        ListView list = orders.findViewById(R.id.myorder_list_listview);
        // the first tab is loaded before the next is chosen, as a user sees it: a tab chosen while the
        // screen's first switch request is out loads the list twice (the past orders: received, sent)
        await(() -> rows(list).getCount() == 2);
        orders.onTabSelected(4);
        await(() -> rows(list).getCount() == 1);
        View row = rows(list).getView(0, null, list);
        assertEquals("订单号：90001", ((TextView) row.findViewById(R.id.myorder_code)).getText().toString());
        row.findViewById(R.id.myorder_orderdetail_info_ll_id).performClick();

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(orders).getNextStartedActivityForResult().intent).setup().get();
        await(() -> "已完成".equals(((TextView) detail.findViewById(R.id.order_detail_state)).getText().toString()));
        assertEquals(View.GONE, detail.findViewById(R.id.order_detail_pay).getVisibility());
        View comment = detail.findViewById(R.id.order_detail_package_comment);
        assertEquals(View.VISIBLE, comment.getVisibility());
        comment.performClick();

        Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
        CommentProductActivity screen = Robolectric.buildActivity(CommentProductActivity.class, open).setup().get();
        ViewGroup products = screen.findViewById(R.id.ly_comment_product_list);
        // the page's own ratings of the shop
        ViewGroup shop = screen.findViewById(R.id.ly_comment_shop);
        for (int i = 0; i < shop.getChildCount(); i++) {
            ((RatingBar) shop.getChildAt(i)).setRating(5);
        }
        ((RatingBar) products.getChildAt(0).findViewById(R.id.ratingbar_product)).setRating(5);
        ((TextView) products.getChildAt(0).findViewById(R.id.ed_comment_product_write)).setText("准确");
        screen.findViewById(R.id.tv_product_commment_commit).performClick();

        await(() -> server.reviews().size() == 1);
        assertTrue(server.reviews().get(0).contains("\"orderID\":\"90001\""));
        assertTrue(server.reviews().get(0).contains("\"itemId\":\"1006\",\"grade\":5,\"content\":\"准确\""));

        // the one-button dialog, given no button names, names its button in the app's language
        await(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("添加评价成功", ((TextView) done.findViewById(R.id.dialog_content)).getText().toString());
        Button ok = done.findViewById(R.id.dialog_btn_one);
        assertEquals("确定", ok.getText().toString());
        assertEquals(View.GONE, done.findViewById(R.id.dialog_btn_two).getVisibility());
        ok.performClick();
        assertTrue(screen.isFinishing());
        // the order list goes as the system ends it: its onDestroy drops its receiver of order changes,
        // which a later test's order change would otherwise reload the list with
        ordersScreen.destroy();
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Runs the main looper until done holds: the requests answer on their own thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
