package com.zaltavan;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.parser.ProductCompareResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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

    private ProductCompareActivity open() {
        // the device's id, read by the statistics session the screen starts
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        Intent intent = new Intent().putExtra("product_name", "阿莫西林").putExtra("item_group_id", 7)
                .putExtra("sku_id", 9);
        return Robolectric.buildActivity(ProductCompareActivity.class, intent).setup().get();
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
    public void listsOneRowAShop() {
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
    public void failedAnswerKeepsTheList() {
        ProductCompareActivity activity = open();
        answer(activity, ANSWER);
        answer(activity, "{\"data\":{\"result\":0}}");

        ListView list = activity.findViewById(R.id.shop_compare_list);
        assertEquals(2, list.getAdapter().getCount());
    }
}
