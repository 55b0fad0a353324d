package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltavan.analysis.SkuAttributeParser;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.OrderData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The series picker shows the attributes of the series response, lets only values with an
 * in-stock SKU be picked, and hands back the SKU of the picked combination.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SeriesPropertiesActivityTest {

    private static final String SERIES = "{\"main_attr\":\"颜色,规格\","
            + "\"main_attr_val\":{\"颜色\":\"红,蓝\",\"规格\":\"大,小\"},"
            + "\"data_source\":["
            + "{\"itemid\":\"101\",\"stock\":5,\"originalprice\":12.5,\"attribute\":\"红,大\"},"
            + "{\"itemid\":\"102\",\"stock\":0,\"originalprice\":11,\"attribute\":\"蓝,大\"},"
            + "{\"itemid\":\"103\",\"stock\":3,\"originalprice\":9,\"attribute\":\"红,小\"}]}";

    private SeriesPropertiesActivity open() throws Exception {
        Intent intent = new Intent()
                .putExtra("series_util", new SkuAttributeParser().buildAttributes(new JSONObject(SERIES)))
                .putExtra("product_name", "感冒灵")
                .putExtra("product_price", 10.0)
                .putExtra("seriesshopping_num", 2);
        return Robolectric.buildActivity(SeriesPropertiesActivity.class, intent).setup().get();
    }

    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void picksTheSkuOfTheChosenValues() throws Exception {
        SeriesPropertiesActivity activity = open();
        View root = activity.getWindow().getDecorView();
        withText(root, "红").performClick();
        withText(root, "大").performClick();
        assertTrue(withText(root, "¥12.50") != null);
        withText(root, "确定").performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        Goods goods = (Goods) result.getSerializableExtra("series_select_product");
        assertEquals("101", goods.productId);
        assertEquals(12.5, goods.price, 0.001);
        assertEquals(2, goods.quantity);
        OrderData selection = (OrderData) result.getSerializableExtra("series_select_seriesvo");
        assertEquals("101", selection.getOrderNo());
        assertEquals("大", selection.getExtraMap().get("规格"));
    }

    @Test
    public void valuesWithoutStockAndPartialPicksCannotBeConfirmed() throws Exception {
        SeriesPropertiesActivity activity = open();
        View root = activity.getWindow().getDecorView();
        assertFalse(withText(root, "蓝").isEnabled());
        withText(root, "红").performClick();
        assertFalse(withText(root, "确定").isEnabled());
        withText(root, "小").performClick();
        assertTrue(withText(root, "确定").isEnabled());
    }
}
