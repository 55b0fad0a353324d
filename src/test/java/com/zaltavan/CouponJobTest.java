package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.DeviceInfo;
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
import org.robolectric.annotation.Config;

import server.ShopServer;

/**
 * My coupons, as the account centre opens them (yaowang://coupon) for a signed-in user: the first tab lists the usable
 * coupons of the server replacement, the third tab its expired one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CouponJobTest {

    private ShopServer server;

    @Before
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5b1d9e3c7a2f4068");
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
        DeviceInfo.init(RuntimeEnvironment.getApplication());
        // a signed-in user, as a login leaves it: the screen sends a guest to sign in
        RuntimeEnvironment.getApplication().getSharedPreferences("com.zaltavan.appinfo", 0).edit()
                .putString("glToken", "token-1").commit();
    }

    @After
    public void tearDown() {
        AppConfig.userGlToken = "";
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void tabsListTheServersCouponsOfTheirKind() throws Exception {
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class,
                IntentUtils.buildIntent(RuntimeEnvironment.getApplication(), R.string.host_coupon)).setup().get();
        ListView list = activity.findViewById(R.id.my_coupon_list_id);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Vitamins 10 off 99", name(list, 0));

        activity.onTabSelected(2);
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Spring 8 off 59", name(list, 0));
    }

    private static String name(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.coupon_listview_item_name)).getText().toString();
    }

    /** Runs the main looper until done holds: the coupon request answers on its own thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
