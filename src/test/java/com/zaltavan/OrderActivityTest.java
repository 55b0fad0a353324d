package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.IntentUtils;
import com.zenlavel.android.net.Venus;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/**
 * The order list: an order made from the cart on the server replacement shows on the "all" tab
 * with its number and pay button; the "to send" tab has none. An unpaid order offers no delete;
 * once cancelled it does, and deleting it takes it off the list. The server's sent order is on the
 * "to receive" tab, where its package's receipt is confirmed (once: again it is refused), and then
 * it is completed on the "to comment" tab, to be commented or deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderActivityTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
        DeviceInfo.init(RuntimeEnvironment.getApplication());
        // the device's id (read by the statistics session) and a signed-in user, as a login leaves it
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        RuntimeEnvironment.getApplication().getSharedPreferences("com.zaltavan.appinfo", 0).edit()
                .putString("glToken", "token-1").commit();
    }

    @After
    public void tearDown() {
        AppConfig.userGlToken = "";
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void orderMadeFromTheCartIsListedAndTheTabsFilterIt() throws Exception {
        facade("addProduct", "{\"productId\":\"1001\",\"num\":2}");
        facade("submitOrderEx", "{}");

        ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class).setup();
        OrderActivity activity = screen.get();
        final ListView list = activity.findViewById(R.id.myorder_list_listview);
        // with the server's past orders, sent and received, below it
        await(() -> orders(list).getCount() == 3);

        View row = orders(list).getView(0, null, list);
        assertEquals("订单号：101", ((TextView) row.findViewById(R.id.myorder_code)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_pay_immediately).getVisibility());

        activity.onTabSelected(2);
        await(() -> activity.findViewById(R.id.myorder_null_linear).getVisibility() == View.VISIBLE);
        assertEquals(0, orders(list).getCount());
        // closed, as the system would when the user goes: its receiver of order changes goes with it
        screen.destroy();
    }

    @Test
    public void cancelledOrderIsDeletedFromTheList() throws Exception {
        facade("addProduct", "{\"productId\":\"1001\",\"num\":1}");
        facade("submitOrderEx", "{}");
        ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class).setup();
        OrderActivity activity = screen.get();
        ListView list = activity.findViewById(R.id.myorder_list_listview);
        await(() -> orders(list).getCount() == 3);
        View unpaid = orders(list).getView(0, null, list);
        assertEquals(View.GONE, unpaid.findViewById(R.id.order_del_btn_iv_id).getVisibility());

        unpaid.findViewById(R.id.order_cancel_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_two).performClick();
        await(() -> orders(list).getCount() > 0
                && orders(list).getView(0, null, list).findViewById(R.id.order_del_btn_iv_id).getVisibility() == View.VISIBLE);
        orders(list).getView(0, null, list).findViewById(R.id.order_del_btn_iv_id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_two).performClick();

        // the list reloads with the past orders alone
        await(() -> orders(list).getCount() == 2);
        assertEquals("订单号：90002", ((TextView) orders(list).getView(0, null, list).findViewById(R.id.myorder_code)).getText().toString());
        screen.destroy();
    }

    @Test
    public void theSentOrdersReceiptIsConfirmedAndItIsThenToComment() throws Exception {
        ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class,
                IntentUtils.buildIntent(RuntimeEnvironment.getApplication(), R.string.host_order)).setup();
        OrderActivity activity = screen.get();
        ListView list = activity.findViewById(R.id.myorder_list_listview);
        await(() -> orders(list).getCount() == 2);
        tab(activity, 3); // 待收货
        await(() -> orders(list).getCount() == 1);
        View sent = orders(list).getView(0, null, list);
        assertEquals("订单号：90002", ((TextView) sent.findViewById(R.id.myorder_code)).getText().toString());
        assertEquals("待收货", ((TextView) sent.findViewById(R.id.myorder_status)).getText().toString());
        View receive = sent.findViewById(R.id.order_confirmation_receive_btn);
        assertEquals(View.VISIBLE, receive.getVisibility());

        receive.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_two).performClick();
        await(() -> "签收成功".equals(latestToast()));
        // the tab reloads empty; the same row's button again is refused, the package being received
        await(() -> activity.findViewById(R.id.myorder_null_linear).getVisibility() == View.VISIBLE);
        receive.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_two).performClick();
        await(() -> "包裹不在配送中，不能确认收货".equals(latestToast()));

        tab(activity, 4); // 待评价, above the received past order
        await(() -> orders(list).getCount() == 2);
        View received = orders(list).getView(0, null, list);
        assertEquals("订单号：90002", ((TextView) received.findViewById(R.id.myorder_code)).getText().toString());
        assertEquals("已完成", ((TextView) received.findViewById(R.id.myorder_status)).getText().toString());
        assertEquals(View.VISIBLE, received.findViewById(R.id.btn_comment_show).getVisibility());
        assertEquals(View.VISIBLE, received.findViewById(R.id.order_del_btn_iv_id).getVisibility());
        screen.destroy();
    }

    /** Taps the order list's tab at the index (全部, 待付款, 待发货, 待收货, 待评价). */
    private static void tab(OrderActivity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.common_tabbar_parent_layout)).getChildAt(index).performClick();
    }

    /** The text of the latest toast, also of one shown with its own view (utilcode's ToastUtils). */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static ListAdapter orders(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private void facade(String method, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl()
                + "centralmobile/servlet/CentralMobileFacadeServlet").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("methodName=" + method + "&methodBody=" + URLEncoder.encode(body, "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        connection.getInputStream().readAllBytes();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
