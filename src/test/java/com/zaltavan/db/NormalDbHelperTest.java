package com.zaltavan.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zaltavan.R;
import com.zaltavan.bean.Goods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The local cart in the database copied from the app's raw resource.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NormalDbHelperTest {

    private NormalDbHelper helper;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NormalDbHelper.copyDatabase(app, app.getResources().openRawResource(R.raw.yw_db));
        helper = new NormalDbHelper(app);
    }

    private void add(String productId, int quantity, String provinceId) throws InterruptedException {
        Goods goods = new Goods();
        goods.productId = productId;
        goods.quantity = quantity;
        goods.price = 12.5;
        final Long[] row = new Long[1];
        helper.addToCart(goods, provinceId, id -> row[0] = id);
        long end = System.currentTimeMillis() + 5000;
        while (row[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(row[0]);
    }

    @Test
    public void addedProductIsCountedInItsProvince() throws Exception {
        add("1001", 2, "2");
        add("1003", 1, "1");

        assertEquals(2, helper.getCartCount("2"));
        assertEquals(3, helper.getCartCount(null));
        assertNotNull(helper.findCartItem("1001", "2"));
        assertNull(helper.findCartItem("1001", "1"));
    }

    @Test
    public void addingTheSameProductAgainAddsToItsQuantity() throws Exception {
        add("1001", 2, "2");
        add("1001", 3, "2");

        assertEquals(5, helper.findCartItem("1001", "2").quantity);
    }

    @Test
    public void addingTheSameProductAgainWithNoProvinceAddsToItsQuantity() throws Exception {
        add("1001", 2, null);
        add("1001", 3, null);

        assertEquals(5, helper.findCartItem("1001", null).quantity);
    }
}
