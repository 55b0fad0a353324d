package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.db.NormalDbHelper;
import com.zaltavan.db.PushInfoDb;
import com.zenlavel.android.net.Venus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

/**
 * The older product list opened from a pushed category: the category names the title, and the
 * pushed message about that category is marked read.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductsActivityTest {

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
    public void pushedCategoryOpensItsListAndMarksThePushRead() {
        new PushInfoDb(RuntimeEnvironment.getApplication()).open();
        ContentValues push = new ContentValues();
        push.put("_id", "p1");
        push.put("content", "{\"condition\":\"catalogId=12\",\"name\":\"12_感冒药\"}");
        new NormalDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("table_push_info", null, push);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductsActivity.class);
        intent.putExtra("condition", "catalogId=12");
        intent.putExtra("title", "感冒药");
        intent.putExtra("user_condition", true);
        ProductsActivity activity = Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("感冒药", ((TextView) activity.findViewById(R.id.products_title)).getText().toString());
        assertNull(new PushInfoDb(RuntimeEnvironment.getApplication()).readPushInfo());
    }
}
