package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.module.ServerRule;
import com.zaltavan.parser.ProductCompareResult;
import com.zaltavan.util.AppInfo;
import com.zenlavel.android.net.Venus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ShopServer;

/**
 * The compare screen lists one row a shop from the compare answer: name, price, own-shop badge and
 * an add button only where the shop has stock; a failed answer leaves the list as it was.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductCompareActivityTest {

    private static final String ANSWER = "{\"data\":{\"result\":1,\"productName\":\"阿莫西林胶囊\","
            + "\"priceText\":\"¥12.50起\",\"score\":4.26,\"commentCount\":31,\"shopList\":["
            + "{\"productId\":\"101\",\"venderId\":\"2011102716210000\",\"shopName\":\"自营药房\","
            + "\"price\":12.5,\"postage\":0,\"shopType\":1,\"promotionTags\":[1,0,0,0],\"storeNum\":5},"
            + "{\"productId\":\"102\",\"venderId\":\"88\",\"shopName\":\"城东药店\",\"price\":13,"
            + "\"postage\":6,\"shopType\":2,\"shopScore\":{\"score\":4.8,\"trend\":1},\"storeNum\":0}]}}";

    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
        // what the app's start does: the older API's requests go to the first province server
        AppInfo.setProvinceServers(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.provinceServer));
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    private ProductCompareActivity open() throws InterruptedException {
        // the device's id, read by the statistics session the screen starts
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        Intent intent = new Intent().putExtra("product_name", "阿莫西林").putExtra("item_group_id", 7)
                .putExtra("sku_id", 9);
        ProductCompareActivity activity = Robolectric.buildActivity(ProductCompareActivity.class, intent).setup().get();
        // the screen's own compare request is answered first (the server has no shop for sku 9, so
        // the list stays empty) and takes its progress away; the answers below come after it
        ServerRule.await(() -> shadowOf(activity).getDialogById(R.id.show_process) == null);
        return activity;
    }

    /** Hands the screen a compare answer the way the request layer does: parsed, under what 32. */
    private void answer(ProductCompareActivity activity, String body) {
        ProductCompareResult parser = new ProductCompareResult();
        parser.parse(body);
        activity.handleMessageById(Message.obtain(null, 32, parser.result));
    }

    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listsOneRowAShop() throws InterruptedException {
        ProductCompareActivity activity = open();
        answer(activity, ANSWER);

        assertEquals("阿莫西林胶囊", ((TextView) activity.findViewById(R.id.shop_product_name)).getText().toString());
        ListView list = activity.findViewById(R.id.shop_compare_list);
        assertEquals(2, list.getAdapter().getCount());
        View own = row(list, 0);
        assertEquals("自营药房", ((TextView) own.findViewById(R.id.shop_name_text)).getText().toString());
        assertEquals(View.VISIBLE, own.findViewById(R.id.shop_image_icon_self).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.is_shop_product_jian).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.shop_compare_add_product).getVisibility());
        View other = row(list, 1);
        assertEquals(View.INVISIBLE, other.findViewById(R.id.shop_image_icon_self).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.shop_compare_add_product).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.shop_compare_add_product_gray).getVisibility());
    }

    @Test
    public void failedAnswerKeepsTheList() throws InterruptedException {
        ProductCompareActivity activity = open();
        answer(activity, ANSWER);
        answer(activity, "{\"data\":{\"result\":0}}");

        ListView list = activity.findViewById(R.id.shop_compare_list);
        assertEquals(2, list.getAdapter().getCount());
    }
}
