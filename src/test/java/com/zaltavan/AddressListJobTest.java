package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import server.ShopServer;

/**
 * The address list of a signed-in user (host address_list, opened from checkout and the account centre): it lists
 * the server's addresses with the phone number masked, a tapped address opens the React Native
 * edit page with its fields, and a confirmed delete removes it at the server and empties the list.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressListJobTest {

    private ShopServer server;

    @Before
    public void setUp() {
        // the statistics started on resume read the device's Android id
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "7b3e1d9f5a2c6084");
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
    public void listsEditsAndDeletesAddresses() throws Exception {
        // the session a sign-in keeps
        RuntimeEnvironment.getApplication().getSharedPreferences("com.zaltavan.appinfo", 0).edit()
                .putString("glToken", "gl-9101-1").commit();
        AddressListActivity activity = Robolectric.buildActivity(AddressListActivity.class,
                IntentUtils.buildIntent(RuntimeEnvironment.getApplication(), R.string.host_address_list)).setup().get();
        ListView list = activity.findViewById(R.id.order_sendadd_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Li Ming", ((TextView) row.findViewById(R.id.name_text_view)).getText().toString());
        assertEquals("138****0000", ((TextView) row.findViewById(R.id.mobile_text_view)).getText().toString());

        row.findViewById(R.id.address_item_click).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("addressModify", edit.getStringExtra("pageCode"));
        assertEquals(1, edit.getIntExtra("id", 0));

        row.findViewById(R.id.address_item_delete_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_two).performClick();
        await(() -> activity.findViewById(R.id.address_null_linear).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(server.calls().contains("/address/deleteAddress"));
    }

    /** Runs the main looper until done holds: the address requests answer on their own thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
