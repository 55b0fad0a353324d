package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.bean.CategoryVO;
import com.zaltavan.config.ServerAddress;
import com.zenlavel.android.net.Venus;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

/**
 * The older category screens: a category's sub-categories come from the server, a sub-category
 * opens its third level, and a third-level category opens its product list.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTreeJobTest {

    private ShopServer server;

    @Before
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9a4c2e7f1b3d5068");
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void categoryOpensItsLevelsDownToProducts() throws Exception {
        ArrayList<CategoryVO> root = new ArrayList<>();
        root.add(new CategoryVO(1, "Medicines"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Category2Activity.class)
                .putExtra("category_vo", root).putExtra("category_index", 0);
        Category2Activity second = Robolectric.buildActivity(Category2Activity.class, open).setup().get();
        ListView secondList = second.findViewById(R.id.list_view);
        await(() -> secondList.getAdapter().getCount() == 2);
        assertEquals("Pain relief", name(secondList, 1));

        secondList.performItemClick(null, 1, 1);
        Intent third = shadowOf(second).getNextStartedActivity();
        Category3Activity thirdScreen = Robolectric.buildActivity(Category3Activity.class, third).setup().get();
        ListView thirdList = thirdScreen.findViewById(R.id.list_view);
        assertEquals(2, thirdList.getAdapter().getCount());
        assertEquals("Paracetamol", name(thirdList, 1));

        thirdList.performItemClick(null, 1, 1);
        Intent products = shadowOf(thirdScreen).getNextStartedActivity();
        assertEquals("yaowang://product_list/", products.getDataString());
        assertEquals("catalogId=122", products.getStringExtra("condition"));
        // both screens' settings stores, which they open off the main thread, are in as well
        await(() -> second.dbUtils != null && thirdScreen.dbUtils != null);
    }

    private static String name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.category_item_name))
                .getText().toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
