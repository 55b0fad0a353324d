package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.IntentUtils;
import com.zenlavel.android.net.Venus;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/**
 * Checkout: the cart's "结算" opens settlement with the ticked lines (2 x 35.00, 1 x 18.00), which the
 * server replacement prices with the default address and the usable coupons; the address, coupon,
 * invoice and pay-way rows, and submitting an order that then waits unpaid for its payment, or, with
 * cash on delivery, waits to be sent on the order list.
 */
@RunWith(RobolectricTestRunner.class)
public class SettlementJobTest {

    private ShopServer server;
    private SettlementActivity settlement;
    private ActivityController<CartActivity> cartScreen;

    @Before
    public void setUp() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5c2a9e7b1d3f4068");
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
        DeviceInfo.init(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences("com.zaltavan.appinfo", 0).edit()
                .putString("glToken", "token-7").putInt("bankcode", 0x258).commit(); // last paid with Alipay
        cartScreen = Robolectric.buildActivity(CartActivity.class,
                IntentUtils.buildIntent(RuntimeEnvironment.getApplication(), R.string.host_cart)).setup();
        CartActivity cart = cartScreen.get();
        TextView cartPrice = cart.findViewById(R.id.cart_pay_price_tv);
        await(() -> cartPrice.getText().toString().equals("88.00"));
        cart.findViewById(R.id.cart_submit_btn).performClick();
        Intent toSettlement = shadowOf(cart).getNextStartedActivity();
        // the host also lists each start among the starts for a result, and hands the latest out
        // first: the cart's is dropped, so that it is never taken for one the settlement makes
        shadowOf(cart).getNextStartedActivityForResult();
        settlement = Robolectric.buildActivity(SettlementActivity.class, toSettlement).setup().get();
        await(() -> text(settlement, R.id.checkorder_paymentyamount).equals("¥88.00"));
    }

    @After
    public void tearDown() {
        // the cart goes as the system ends it: its onDestroy drops its receiver of the settlement's
        // "clear the ticked lines", which a later test's order would otherwise send it
        cartScreen.destroy();
        Logger.enabled = false;
        AppConfig.userGlToken = "";
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void showsTheLinesTheDefaultAddressAndTheTotal() {
        assertEquals("Li Ming", text(settlement, R.id.name_text_view));
        assertEquals("¥88.00", text(settlement, R.id.checkorder_producttotalprice));
        assertTrue(text(settlement, R.id.order_usercoupon_size).startsWith("1张可用"));
        View vendor = ((android.view.ViewGroup) settlement.findViewById(R.id.settlement_productinfos_layout)).getChildAt(0);
        assertEquals("ZaltaVan", text(vendor, R.id.vendor_name_view));
        assertEquals("共3件  包邮", text(vendor, R.id.comment_text_view));
    }

    @Test
    public void choosesAnotherAddress() throws Exception {
        post("?method=add.address", "realname=Wang Fang&mobile=13900000000&province1=" + AppConfig.getProvinceId()
                + "&provincename1=Beijing&city1=1&cityname1=Beijing&county1=11&countyname1=Chaoyang&address=8 Jianguo Road");
        settlement.findViewById(R.id.order_sendto_layout).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(settlement).getNextStartedActivityForResult();
        assertEquals(1, choose.intent.getIntExtra("request_type", 0));
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, new Intent(choose.intent)).setup().get();
        ListView rows = list.findViewById(R.id.order_sendadd_listview);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.address_item_click).performClick();
        assertTrue(list.isFinishing());
        shadowOf(settlement).receiveResult(choose.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        await(() -> text(settlement, R.id.name_text_view).equals("Wang Fang"));
        assertTrue(text(settlement, R.id.address_text_view).contains("Chaoyang"));
        // the checkout, asked again for the new address, closes its loading box with its reply
        await(() -> shadowOf(settlement).getDialogById(R.id.show_process) == null);
    }

    @Test
    public void aChosenCouponLowersTheTotal() throws Exception {
        settlement.findViewById(R.id.order_usecoupon_layout).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(settlement).getNextStartedActivityForResult();
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, new Intent(choose.intent)).setup().get();
        ListView rows = coupons.findViewById(R.id.my_coupon_list_id);
        // the usable coupons: "10 off 99", which this order does not reach, and "5 off 39"
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        shadowOf(settlement).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        await(() -> text(settlement, R.id.checkorder_paymentyamount).equals("¥83.00"));
        assertEquals("满¥39.0减¥5.0", text(settlement, R.id.order_usercoupon_name));
    }

    @Test
    public void theInvoiceScreenReturnsThePersonalInvoice() {
        settlement.findViewById(R.id.order_userinvoice_layout).performClick();
        ShadowActivity.IntentForResult open = shadowOf(settlement).getNextStartedActivityForResult();
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, new Intent(open.intent)).setup().get();
        assertEquals("Li Ming", ((EditText) invoice.findViewById(R.id.order_invoice_personal_edt)).getText().toString());
        invoice.findViewById(R.id.order_invoice_okbtn).performClick();
        shadowOf(settlement).receiveResult(open.intent, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        assertTrue(text(settlement, R.id.order_useinvoice).startsWith("【纸质】个人-Li Ming-"));
    }

    @Test
    public void submitsAnUnpaidOrderAndGoesToPayIt() throws Exception {
        // the pay screen's notice request is refused to this session, and the app reports the refusal
        // to the client log collection, whose answer shows only in the app's log: switched on for it
        Logger.enabled = true;
        settlement.findViewById(R.id.checkorder_createorder_btn).performClick();
        // after the server's two past orders
        await(() -> new JSONArray(server.ordersJson()).length() == 3);
        JSONObject order = new JSONArray(server.ordersJson()).getJSONObject(2);
        assertEquals(88.0, order.getDouble("total"), 0.001);
        assertEquals(2, order.getJSONArray("items").length());
        // the cart, told to clear its ticked lines, removes them at the server
        await(() -> new JSONArray(server.cartLinesOf("token-7")).length() == 0);
        await(() -> shadowOf(settlement).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(settlement).getNextStartedActivityForResult().intent;
        assertEquals(OrderConfirmNetPayActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(pay, 0).activityInfo.name);
        OrderConfirmNetPayActivity confirm = Robolectric.buildActivity(OrderConfirmNetPayActivity.class, pay).setup().get();
        assertEquals(order.getString("orderId"), text(confirm, R.id.tv_order_id));
        // paying now asks the cashier for the last used channel (Alipay, 83); the stand-in leaves it unpaid
        confirm.findViewById(R.id.btn_pay_imm).performClick();
        await(() -> server.payments().size() == 1);
        assertEquals(order.getString("orderId"), server.payments().get(0).get("orderId"));
        assertEquals("83", server.payments().get(0).get("paytype"));
        // the pay request's reply starts the channel, whose stand-in answers that the user left it
        await(() -> "用户中途取消".equals(latestToast()));
        await(() -> ShadowLog.getLogsForTag("zaltavan").stream().anyMatch(log -> log.msg.startsWith("日志上报")));
    }

    @Test
    public void cashOnDeliveryChosenOnThePayWayRowMakesAnOrderThatWaitsToBeSent() throws Exception {
        settlement.findViewById(R.id.order_paytype_layout).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(settlement).getNextStartedActivityForResult();
        assertEquals(MPBankActivity.class.getName(), choose.intent.getComponent().getClassName());
        MPBankActivity chooser = Robolectric.buildActivity(MPBankActivity.class, new Intent(choose.intent)).setup().get();
        android.widget.ExpandableListView ways = chooser.findViewById(R.id.list_view);
        // the online group's WeChat and Alipay, then the cash group: the server allows it, all lines being the shop's own
        View cash = ways.getExpandableListAdapter().getChildView(1, 0, true, null, ways);
        assertEquals("货到付款", text(cash, R.id.bank_name_tv));
        cash.findViewById(R.id.payment_base_layout).performClick();
        assertTrue(chooser.isFinishing());
        shadowOf(settlement).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("货到付款", text(settlement, R.id.order_paytype));
        settlement.findViewById(R.id.checkorder_createorder_btn).performClick();
        await(() -> new JSONArray(server.ordersJson()).length() == 3);
        JSONObject order = new JSONArray(server.ordersJson()).getJSONObject(2);
        assertEquals("0", order.getString("paytype"));

        // the confirmation says what to pay on delivery; leaving it, the settlement opens the order list
        await(() -> shadowOf(settlement).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult confirmed = shadowOf(settlement).getNextStartedActivityForResult();
        OrderConfirmNetPayActivity confirm = Robolectric.buildActivity(OrderConfirmNetPayActivity.class, confirmed.intent).setup().get();
        assertTrue(text(confirm, R.id.tv_order_account).contains("88.00"));
        confirm.onBackPressed();
        shadowOf(settlement).callOnActivityResult(confirmed.requestCode, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        ActivityController<OrderActivity> listScreen = Robolectric.buildActivity(OrderActivity.class,
                shadowOf(settlement).getNextStartedActivity()).setup();
        OrderActivity list = listScreen.get();
        ListView rows = list.findViewById(R.id.myorder_list_listview);
        // not to pay online: the 待付款 tab it opens on is empty, the 待发货 tab lists it, to be cancelled but not paid
        await(() -> list.findViewById(R.id.myorder_null_linear).getVisibility() == View.VISIBLE);
        ((android.view.ViewGroup) list.findViewById(R.id.common_tabbar_parent_layout)).getChildAt(2).performClick();
        await(() -> orders(rows).getCount() == 1);
        View row = orders(rows).getView(0, null, rows);
        assertEquals("订单号：" + order.getString("orderId"), text(row, R.id.myorder_code));
        assertEquals("待发货", text(row, R.id.myorder_status));
        assertEquals(View.GONE, row.findViewById(R.id.btn_pay_immediately).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_cancel_btn).getVisibility());
        // the order list goes as the system ends it: its onDestroy drops its receiver of order changes
        listScreen.destroy();
    }

    private static android.widget.ListAdapter orders(ListView list) {
        android.widget.ListAdapter adapter = list.getAdapter();
        return adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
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

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.replace(" ", "+").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    private interface Check {
        boolean holds() throws Exception;
    }

    /** Runs the main looper until done holds: the checkout requests answer on their own thread. */
    private static void await(Check done) throws Exception {
        for (int i = 0; i < 400 && !done.holds(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.holds());
    }
}
