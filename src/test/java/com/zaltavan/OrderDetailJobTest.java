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
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltavan.api.vo.OrderChildLogisticsVO;
import com.zaltavan.bean.DeliveryInfo;
import com.zaltavan.bean.ShoppingCart;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.IntentUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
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
 * The order detail (host order_detail) over an order made from the cart on the server replacement:
 * opened from the order list's row, it shows the order; its cancel, buy again and logistics act on
 * the server's order; the comment screen hands a package's review to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailJobTest {

    /** One server for the class: the application's cart client, made as it starts, keeps its address. */
    private static ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String orderId;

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

    @Before
    public void setUp() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3c5e7a9b1d2f4068");
        // a signed-in user, as a login leaves it
        app.getSharedPreferences("com.zaltavan.appinfo", 0).edit().putString("glToken", "token-1").commit();
        // an order of two from an empty cart (a buy again leaves the cart filled)
        facade("delProduct", "{\"productId\":\"1001\"}");
        facade("addProduct", "{\"productId\":\"1001\",\"num\":2}");
        facade("submitOrderEx", "{}");
        JsonArray orders = JsonParser.parseString(server.ordersJson()).getAsJsonArray();
        orderId = orders.get(orders.size() - 1).getAsJsonObject().get("orderId").getAsString();
    }

    /** This test's order as the server keeps it. */
    private JsonObject order() {
        for (JsonElement e : JsonParser.parseString(server.ordersJson()).getAsJsonArray()) {
            if (e.getAsJsonObject().get("orderId").getAsString().equals(orderId)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + orderId);
    }

    @After
    public void tearDown() {
        AppConfig.userGlToken = "";
    }

    @Test
    public void orderListRowOpensTheDetail() throws Exception {
        ActivityController<OrderActivity> ordersScreen = Robolectric.buildActivity(OrderActivity.class).setup();
        OrderActivity orders = ordersScreen.get();
        ListView list = orders.findViewById(R.id.myorder_list_listview);
        // newest first: this test's order heads the list
        await(() -> rows(list).getCount() > 0);
        rows(list).getView(0, null, list).findViewById(R.id.myorder_orderdetail_info_ll_id).performClick();

        OrderDetailActivity detail = open(shadowOf(orders).getNextStartedActivityForResult().intent);
        assertEquals("待付款", text(detail, R.id.order_detail_state));
        assertEquals("Vitamin C tablets 100 pcs  ¥29.90 x2", text(detail, R.id.order_detail_package_products));
        assertTrue(text(detail, R.id.order_detail_amount).contains("实付款：¥59.80"));
        assertTrue(text(detail, R.id.order_detail_consignee).startsWith("Li Ming"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_detail_pay).getVisibility());
        // the order list goes as the system ends it: its onDestroy drops its receiver of order changes,
        // which a later test's cancel would otherwise reload the list with
        ordersScreen.destroy();
    }

    @Test
    public void cancelWithAReasonCancelsTheOrder() throws Exception {
        OrderDetailActivity detail = open(link());
        detail.findViewById(R.id.order_detail_cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView reasons = dialog.findViewById(R.id.lv_cancel_reason);
        reasons.getAdapter().getView(0, null, reasons).findViewById(R.id.ll_cancel_root).performClick();
        dialog.findViewById(R.id.dialog_confirm).performClick();

        await(() -> "已取消".equals(text(detail, R.id.order_detail_state)));
        assertEquals(View.GONE, detail.findViewById(R.id.order_detail_cancel).getVisibility());
        // the first reason of the dialog, code 7
        assertEquals("7", order().get("cancelReason").getAsString());
    }

    @Test
    public void buyAgainPutsTheProductsIntoTheCart() throws Exception {
        OrderDetailActivity detail = open(link());
        // the cart badge's count as the emptied cart leaves it; the buy again's count reply sets it anew
        AppConfig.cartNum = 0;
        detail.findViewById(R.id.order_detail_buy_again).performClick();

        await(() -> server.cartJson().contains("\"productId\":\"1001\""));
        assertTrue(server.cartJson().contains("\"num\":2"));
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(SingleTaskH5Activity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        await(() -> AppConfig.cartNum == 2);
    }

    @Test
    public void logisticsOpenThePackageTrace() throws Exception {
        OrderDetailActivity detail = open(link());
        detail.findViewById(R.id.order_detail_package_logistics).performClick();

        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent trace = shadowOf(detail).getNextStartedActivity();
        assertEquals(IntentUtils.buildUri(app, R.string.host_package_detail), trace.getDataString());
        assertEquals("orderDetail", trace.getStringExtra("pageFlag"));
        OrderChildLogisticsVO vo = (OrderChildLogisticsVO) trace.getSerializableExtra("orderChildLogisticsVO");
        assertEquals("订单已提交，等待付款", vo.logisticsObjects.get(0).logDescription);
    }

    @Test
    public void commentOfAPackageReachesTheServer() throws Exception {
        // the package as the order screens hand it on: split order, order id, its products
        ShoppingCart.ShopCart pack = new ShoppingCart.ShopCart();
        pack.shopId = orderId + "01";
        pack.shopName = orderId;
        DeliveryInfo.DeliveryItem item = new DeliveryInfo.DeliveryItem();
        item.name = "1001";
        item.timestamp = Long.parseLong(orderId + "01");
        item.unit = "Vitamin C tablets 100 pcs";
        pack.items.add(item);
        // and a prescription drug, which the page shows no row for
        DeliveryInfo.DeliveryItem rx = new DeliveryInfo.DeliveryItem();
        rx.name = "1018";
        rx.expanded = true;
        pack.items.add(rx);
        Intent intent = IntentUtils.buildIntent(app, R.string.host_prduct_comment_new).putExtra("PackageVO", pack);
        CommentProductActivity comment = Robolectric.buildActivity(CommentProductActivity.class, intent).setup().get();
        ViewGroup products = comment.findViewById(R.id.ly_comment_product_list);
        // the page's own ratings of the shop (the product rows hold a rating bar under the same id)
        ViewGroup shop = comment.findViewById(R.id.ly_comment_shop);
        for (int i = 0; i < shop.getChildCount(); i++) {
            ((RatingBar) shop.getChildAt(i)).setRating(5);
        }
        View row = products.getChildAt(0);
        ((RatingBar) row.findViewById(R.id.ratingbar_product)).setRating(4);
        ((TextView) row.findViewById(R.id.ed_comment_product_write)).setText("有效");
        comment.findViewById(R.id.tv_product_commment_commit).performClick();

        await(() -> server.reviews().size() == 1);
        assertTrue(server.reviews().get(0).contains("\"orderID\":\"" + orderId + "\""));
        assertTrue(server.reviews().get(0).contains("\"itemId\":\"1001\",\"grade\":4,\"content\":\"有效\""));
        assertTrue(order().get("commented").getAsBoolean());
    }

    /** The detail link as a notice or the pay result opens it. */
    private Intent link() {
        return IntentUtils.buildIntent(app, R.string.host_order_detail).putExtra("order_id", orderId);
    }

    private OrderDetailActivity open(Intent intent) throws InterruptedException {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        await(() -> text(detail, R.id.order_detail_number).equals("订单编号：" + orderId));
        return detail;
    }

    private static String text(OrderDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Sends a call to the server replacement's central facade, as the older cart screens do. */
    private void facade(String method, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl()
                + "centralmobile/servlet/CentralMobileFacadeServlet").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("methodName=" + method + "&methodBody=" + URLEncoder.encode(body, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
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
