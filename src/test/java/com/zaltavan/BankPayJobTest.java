package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.util.AppConfig;
import com.zenlavel.android.net.Venus;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/**
 * Paying an unpaid order: the order list's pay button opens the pay screen (host bank) with the
 * order, which lists the cashier's pay methods from the server replacement and shows the amount;
 * paying with Alipay sends the pay request for the order and hands the cashier's order to the
 * Alipay stand-in, whose answer (cancelled) is shown while the screen stays open, unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class BankPayJobTest {

    private ShopServer server;

    @Before
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5d1c0e9a7b3f2468");
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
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
    public void payingAnOrderWithAlipayLeavesItUnpaid() throws Exception {
        facade("addProduct", "{\"productId\":\"1001\",\"num\":2}");
        facade("submitOrderEx", "{}");
        ActivityController<OrderActivity> ordersScreen = Robolectric.buildActivity(OrderActivity.class).setup();
        OrderActivity orders = ordersScreen.get();
        ListView list = orders.findViewById(R.id.myorder_list_listview);
        // the new order above the server's past ones
        await(() -> rows(list).getCount() == 3);
        rows(list).getView(0, null, list).findViewById(R.id.btn_pay_immediately).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivityForResult().intent;

        ActivityController<BankActivity> controller = Robolectric.buildActivity(BankActivity.class, pay).setup();
        BankActivity bank = controller.get();
        ExpandableListView methods = bank.findViewById(R.id.list_view);
        await(() -> methods.getExpandableListAdapter() != null
                && methods.getExpandableListAdapter().getChildrenCount(0) == 3);
        assertEquals("¥59.80", ((TextView) bank.findViewById(R.id.order_money_text)).getText().toString());
        ExpandableListAdapter channels = methods.getExpandableListAdapter();
        View alipay = channels.getChildView(0, 0, false, null, methods);
        assertEquals("支付宝", ((TextView) alipay.findViewById(R.id.bank_name_tv)).getText().toString());

        alipay.findViewById(R.id.payment_base_layout).performClick();
        bank.findViewById(R.id.pay_button).performClick();
        // the Alipay stand-in's answer (user cancelled), shown as its memo
        await(() -> "用户中途取消".equals(latestToast()));

        Map<String, String> payment = server.payments().get(0);
        assertEquals("101", payment.get("orderId"));
        assertEquals("83", payment.get("paytype"));
        assertEquals("59.80", payment.get("total"));
        assertFalse(bank.isFinishing());
        assertEquals(1, server.payments().size());
        // the order list behind the payment is closed as the system would when the user goes: its
        // receiver of order changes goes with it
        ordersScreen.destroy();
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

    private static ListAdapter rows(ListView list) {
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
