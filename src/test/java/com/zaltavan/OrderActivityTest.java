package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.DeviceInfo;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.ShopServer;

/**
 * The order list: an order made from the cart on the server replacement shows on the "all" tab
 * with its number and pay button; the "to send" tab has none. An unpaid order offers no delete;
 * once cancelled it does, and deleting it takes it off the list.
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
        AppConfig.userId = "";
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void orderMadeFromTheCartIsListedAndTheTabsFilterIt() throws Exception {
        facade("addProduct", "{\"productId\":\"1001\",\"num\":2}");
        facade("submitOrderEx", "{}");

        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.myorder_list_listview);
        // with the server's past, received order below it
        await(() -> orders(list).getCount() == 2);

        View row = orders(list).getView(0, null, list);
        assertEquals("订单号：101", ((TextView) row.findViewById(R.id.myorder_code)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_pay_immediately).getVisibility());

        activity.onTabSelected(2);
        await(() -> activity.findViewById(R.id.myorder_null_linear).getVisibility() == View.VISIBLE);
        assertEquals(0, orders(list).getCount());
    }

    @Test
    public void cancelledOrderIsDeletedFromTheList() throws Exception {
        facade("addProduct", "{\"productId\":\"1001\",\"num\":1}");
        facade("submitOrderEx", "{}");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.myorder_list_listview);
        await(() -> orders(list).getCount() == 2);
        View unpaid = orders(list).getView(0, null, list);
        assertEquals(View.GONE, unpaid.findViewById(R.id.order_del_btn_iv_id).getVisibility());

        unpaid.findViewById(R.id.order_cancel_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_two).performClick();
        await(() -> orders(list).getCount() > 0
                && orders(list).getView(0, null, list).findViewById(R.id.order_del_btn_iv_id).getVisibility() == View.VISIBLE);
        orders(list).getView(0, null, list).findViewById(R.id.order_del_btn_iv_id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_two).performClick();

        // the list reloads with the past order alone
        await(() -> orders(list).getCount() == 1);
        assertEquals("订单号：90001", ((TextView) orders(list).getView(0, null, list).findViewById(R.id.myorder_code)).getText().toString());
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
