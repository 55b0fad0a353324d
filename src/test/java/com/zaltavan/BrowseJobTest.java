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

import androidx.fragment.app.Fragment;

import com.zaltavan.browse.MyBuyFragment;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.IntentUtils;
import com.zenlavel.android.net.Venus;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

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
 * Browse history, opened from the account centre (yaowang://browse): the products the server
 * replacement keeps as viewed are listed, newest first, with the data view shown; the bought
 * tab lists the products it says were bought.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobTest {

    private ShopServer server;

    @Before
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "2e6b0a4c8d1f3957");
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
        Logger.enabled = false;
        AppConfig.userGlToken = "";
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void viewedProductsOfTheServerAreListed() throws Exception {
        // the account centre's calls fail here (the token names no sign-in) and are reported; both show only in the
        // app's log, written once it is switched on
        Logger.enabled = true;
        NewMyZaltaVanActivity mine = Robolectric.buildActivity(NewMyZaltaVanActivity.class,
                IntentUtils.buildIntent(RuntimeEnvironment.getApplication(), R.string.host_mine)).setup().get();
        mine.findViewById(R.id.ll_see_and_buy_record).performClick();
        Intent opened = shadowOf(mine).getNextStartedActivity();
        assertEquals(mine.getString(R.string.host_browse), opened.getData().getHost());

        BrowseActivity activity = Robolectric.buildActivity(BrowseActivity.class, opened).setup().get();
        ListView list = activity.findViewById(R.id.recently_browse_listview);
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.browse_data).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ibuprofen 200mg 24 pcs",
                ((TextView) row.findViewById(R.id.history_list_item_name_tv_id)).getText().toString());
        // meanwhile the account centre's user-info call has failed and been reported, and each report is answered
        await(() -> logs("tag", "addLogInfo------pageInfo=").stream().anyMatch(log -> log.contains("customer/userCenter/baseInfo"))
                && logs("zaltavan", "日志上报").size() >= logs("tag", "addLogInfo------pageInfo=").size());

        // the "bought" tab lists the products the server says this user bought
        activity.findViewById(R.id.pay_tv).performClick();
        MyBuyFragment bought = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            bought = fragment instanceof MyBuyFragment ? (MyBuyFragment) fragment : bought;
        }
        MyBuyFragment shown = bought;
        await(() -> shown.buyAdapter != null && shown.buyAdapter.getCount() == 2);
        assertEquals("Vitamin C tablets 100 pcs", shown.buyAdapter.products.get(0).productName);
    }

    /** Runs the main looper until done holds: the list request answers on its own thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The app's log lines of the tag that start with the text. */
    private static List<String> logs(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).filter(msg -> msg.startsWith(start))
                .filter(msg -> !msg.contains("/mobile/logCollect/clientLogCollect")) // a report's own failure is not reported
                .collect(Collectors.toList());
    }
}
