package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.android.controller.ActivityController;

import server.ShopServer;

/**
 * My favourites, as the account centre opens them (yaowang://favorite) for a signed-in user: the
 * server replacement's favourites are listed with their names and prices.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteJobTest {

    private ShopServer server;

    @Before
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "7d3a1c5e9b2f4086");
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
    public void favouritesOfTheServerAreListed() throws Exception {
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class,
                IntentUtils.buildIntent(RuntimeEnvironment.getApplication(), R.string.host_favorite)).setup().get();
        ListView list = activity.findViewById(R.id.favorite_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.favorite_data).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Vitamin B complex 60 pcs", ((TextView) row.findViewById(R.id.favorite_item_name)).getText().toString());
        assertEquals("¥35.0", ((TextView) row.findViewById(R.id.favorite_item_price)).getText().toString());
        // the screen's settings store, which it opens off the main thread, is in as well
        await(() -> activity.dbUtils != null);
    }

    @Test
    public void openingTheScreenAgainListsEachFavouriteOnce() throws Exception {
        ActivityController<FavoriteActivity> screen = Robolectric.buildActivity(FavoriteActivity.class,
                IntentUtils.buildIntent(RuntimeEnvironment.getApplication(), R.string.host_favorite)).setup();
        ListView list = screen.get().findViewById(R.id.favorite_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        screen.newIntent(IntentUtils.buildIntent(RuntimeEnvironment.getApplication(), R.string.host_favorite));
        // the list, asked for again, answers within the wait
        int[] rounds = {0};
        await(() -> ++rounds[0] > 40 && list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
    }

    /** Runs the main looper until done holds: the list request answers on its own thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
