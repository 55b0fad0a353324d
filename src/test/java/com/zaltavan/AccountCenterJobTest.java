package com.zaltavan;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.library.log.Logger;
import com.zenlavel.android.net.Venus;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.ShopServer;

/**
 * The account center (host mine): its entries open the favourites, the coupons and the order
 * list on the tab of the tapped order state; the older account screen's grid.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCenterJobTest {

    private ShopServer server;

    @Before
    public void setUp() {
        // the statistics started on resume read the device's Android id
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "4c2e8a1f0b9d3765");
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
    }

    @After
    public void tearDown() {
        Logger.enabled = false;
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void entriesOpenFavouritesCouponsAndOrderTab() throws InterruptedException {
        // the screen's comment check is refused to a signed-out user, and the app reports the refusal to
        // the client log collection, whose answer shows only in the app's log: switched on for it
        Logger.enabled = true;
        NewMyZaltaVanActivity activity = Robolectric.buildActivity(NewMyZaltaVanActivity.class,
                com.zaltavan.util.IntentUtils.buildIntent(RuntimeEnvironment.getApplication(), R.string.host_mine))
                .setup().get();
        // the welfare centre, which the screen's activity floors reply fills
        RecyclerView welfare = activity.findViewById(R.id.rv_walface_center);
        await(() -> welfare.getAdapter().getItemCount() > 0);

        activity.findViewById(R.id.ll_my_collection).performClick();
        assertEquals(activity.getString(R.string.host_favorite), nextStarted(activity).getData().getHost());

        activity.findViewById(R.id.rl_account_coupon).performClick();
        assertEquals(activity.getString(R.string.host_coupon), nextStarted(activity).getData().getHost());

        activity.findViewById(R.id.ll_order_wait_pay).performClick();
        Intent orders = nextStarted(activity);
        assertEquals(activity.getString(R.string.host_order), orders.getData().getHost());
        assertEquals(1, orders.getIntExtra("postion", -1));
        await(() -> ShadowLog.getLogsForTag("zaltavan").stream().anyMatch(log -> log.msg.startsWith("日志上报")));
    }

    @Test
    public void welfareShowsWhenItsLastPlaceHasNoFrames() throws Exception {
        // the welfare floor, in the server's state, gets a last place without frames
        Field appData = ShopServer.class.getDeclaredField("appData");
        appData.setAccessible(true);
        Field data = appData.getType().getDeclaredField("data");
        data.setAccessible(true);
        ((JsonObject) data.get(appData.get(server))).getAsJsonArray("userCenterFloors").get(0).getAsJsonObject()
                .getAsJsonArray("resourceLocations").add(new JsonObject());
        NewMyZaltaVanActivity activity = Robolectric.buildActivity(NewMyZaltaVanActivity.class,
                com.zaltavan.util.IntentUtils.buildIntent(RuntimeEnvironment.getApplication(), R.string.host_mine))
                .setup().get();
        RecyclerView welfare = activity.findViewById(R.id.rv_walface_center);
        await(() -> welfare.getAdapter().getItemCount() == 1);
    }

    /** The account screen of yaowang://mine shows the bundled grid entries; the favourites entry opens them. */
    @Test
    public void gridShowsItsEntriesAndOneOpens() throws InterruptedException {
        MyZaltaVanActivity activity = Robolectric.buildActivity(MyZaltaVanActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("yaowang://mine"))).setup().get();
        RecyclerView grid = activity.findViewById(R.id.myyiwang_item_content_recyclerview);
        await(() -> grid.getAdapter().getItemCount() == 8 && grid.getChildCount() > 0);
        View favourites = grid.getChildAt(0);
        assertEquals("我的收藏", ((TextView) favourites.findViewById(R.id.myyiwang_recyclerview_item_title)).getText().toString());
        favourites.performClick();
        assertEquals(activity.getString(R.string.host_favorite), shadowOf(activity).getNextStartedActivity().getData().getHost());
    }

    private static Intent nextStarted(NewMyZaltaVanActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
