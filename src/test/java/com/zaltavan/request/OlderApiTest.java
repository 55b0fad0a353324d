package com.zaltavan.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.AddressOperationActivity;
import com.zaltavan.OrderPaySuccessActivity;
import com.zaltavan.ProductCompareActivity;
import com.zaltavan.R;
import com.zaltavan.bean.AddressVO;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.util.AppConfig;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.ShopServer;

/**
 * The older API (?method=...) reaches the server replacement through the province server address:
 * the compare screen lists the shops that sell the product, best rated first, and sorted by price
 * once the price sort is chosen; a new address saved on the address screen comes back with the id
 * the server gave it, and an edited one in another province goes on to the order with its own id;
 * the pay success page offers the coupon of an order above its total.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderApiTest {

    private ShopServer server;

    @Before
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5c1d7e9a2b4f6038");
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void compareScreenListsTheServersShops() throws Exception {
        Intent intent = new Intent().putExtra("product_name", "Vitamin C").putExtra("sku_id", 1001);
        ProductCompareActivity activity = Robolectric.buildActivity(ProductCompareActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.shop_compare_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        assertEquals("Vitamin C tablets 100 pcs", ((TextView) activity.findViewById(R.id.shop_product_name)).getText().toString());
        assertEquals("自营药房", shopName(list, 0));

        // the sort drop-down's "价格从低到高"
        java.lang.reflect.Field filter = ProductCompareActivity.class.getDeclaredField("filterView");
        filter.setAccessible(true);
        ((android.view.ViewGroup) filter.get(activity)).getChildAt(2).performClick();
        await(() -> "城东药店".equals(shopName(list, 0)));
        assertEquals("康宁大药房", shopName(list, 2));
    }

    @Test
    public void newAddressGetsTheServersId() throws Exception {
        AddressVO pending = new AddressVO();
        pending.isEdit = false;
        pending.province = AppConfig.getProvinceId();
        pending.provinceName = "上海";
        pending.city = "21";
        pending.cityName = "上海市";
        pending.county = "211";
        pending.countyName = "浦东新区";
        Intent intent = new Intent().putExtra("request_type", 1).putExtra("result_data", pending);
        AddressOperationActivity screen = Robolectric.buildActivity(AddressOperationActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.add_address_real_name_et_id)).setText("王芳");
        ((EditText) screen.findViewById(R.id.add_detail_address_et_id)).setText("世纪大道1号");
        ((EditText) screen.findViewById(R.id.add_address_real_phone_et_id)).setText("13900000000");

        screen.secondTopRightClick(null);
        await(screen::isFinishing);

        AddressVO saved = (AddressVO) shadowOf(screen).getResultIntent().getSerializableExtra("result_data");
        assertTrue(saved.id > 100);
        assertEquals("王芳", saved.realName);
    }

    /** Activity.showDialog(id, args) as a phone runs it: onCreateDialog(id, args) makes the dialog. */
    @Implements(android.app.Activity.class)
    public static class ShadowArgsDialogActivity extends ShadowActivity {
        @Implementation
        @Override
        protected boolean showDialog(int id, Bundle args) {
            android.app.Dialog dialog = ReflectionHelpers.callInstanceMethod(realActivity, "onCreateDialog",
                    ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
            if (dialog != null) {
                dialog.show();
            }
            return dialog != null;
        }
    }

    @Test
    @Config(shadows = ShadowArgsDialogActivity.class)
    public void editedAddressInAnotherProvinceGoesToTheOrderWithItsId() throws Exception {
        AddressVO pending = new AddressVO(); // the server's address 1, in Shanghai
        pending.isEdit = true;
        pending.id = 1;
        pending.province = "2";
        pending.provinceName = "Shanghai";
        pending.city = "21";
        pending.cityName = "Shanghai";
        pending.county = "211";
        pending.countyName = "Pudong";
        pending.realName = "Li Ming";
        pending.mobile = "13800000000";
        pending.address = "1 Century Avenue";
        Intent intent = new Intent().putExtra("request_type", 1).putExtra("goto_type", 1).putExtra("result_data", pending);
        AddressOperationActivity screen = Robolectric.buildActivity(AddressOperationActivity.class, intent).setup().get();

        screen.secondTopRightClick(null);
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.zaltavan.view.BaseDialog);
        // the province question's 切换省份
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_one).performClick();

        assertEquals(1L, shadowOf(screen).getNextStartedActivity().getLongExtra("addressId", 0));
    }

    @Test
    public void paySuccessOffersTheCouponAboveItsTotal() throws Exception {
        facade("addProduct", "{\"productId\":\"1002\",\"num\":3}");
        facade("submitOrderEx", "{}");
        String orderId = com.google.gson.JsonParser.parseString(server.ordersJson()).getAsJsonArray()
                .get(2).getAsJsonObject().get("orderId").getAsString(); // after the past orders

        Intent intent = new Intent().putExtra("orderid", orderId).putExtra("money", 105d);
        OrderPaySuccessActivity screen = Robolectric.buildActivity(OrderPaySuccessActivity.class, intent).setup().get();
        View coupon = screen.findViewById(R.id.youhuijuan);
        await(() -> coupon.getVisibility() == View.VISIBLE);

        coupon.performClick();
        assertEquals("https://m.shop.example/coupon/paysuccess.html",
                shadowOf(screen).getNextStartedActivity().getStringExtra("condition"));
        // the screen opens its message database on an IO thread as it starts and keeps it once opened
        java.lang.reflect.Field database = com.zaltavan.MainActivity.class.getDeclaredField("dbUtils");
        database.setAccessible(true);
        await(() -> {
            try {
                return database.get(screen) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private void facade(String method, String body) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl()
                + "centralmobile/servlet/CentralMobileFacadeServlet").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (java.io.OutputStream out = connection.getOutputStream()) {
            out.write(("methodName=" + method + "&methodBody=" + java.net.URLEncoder.encode(body, "UTF-8"))
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        connection.getInputStream().readAllBytes();
    }

    private static String shopName(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.shop_name_text)).getText().toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
