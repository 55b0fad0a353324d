package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.IntentUtils;
import com.zenlavel.android.net.Venus;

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
 * Adding an address: the address list's add button, under the server's addresses, opens the React
 * Native address page in its add mode (editType 1, no address id).
 */
@RunWith(RobolectricTestRunner.class)
public class AddressAddJobTest {

    private ShopServer server;

    @Before
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "8a4f2c6e0b1d3975");
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
    }

    @After
    public void tearDown() {
        AppConfig.userGlToken = "";
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void addButtonOpensTheAddressPageToAdd() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.zaltavan.appinfo", 0).edit()
                .putString("glToken", "gl-9101-1").commit();
        AddressListActivity activity = Robolectric.buildActivity(AddressListActivity.class,
                IntentUtils.buildIntent(RuntimeEnvironment.getApplication(), R.string.host_address_list)).setup().get();
        ListView list = activity.findViewById(R.id.order_sendadd_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        activity.findViewById(R.id.add_address_btn).performClick();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("myCenter", add.getStringExtra("moduleCode"));
        assertEquals("addressModify", add.getStringExtra("pageCode"));
        assertEquals(1, add.getIntExtra("editType", 0));
        assertEquals(0, add.getIntExtra("id", 0));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
