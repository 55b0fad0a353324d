package com.zaltavan.newproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.zaltavan.R;
import com.zaltavan.config.ServerAddress;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import server.ShopServer;

/**
 * Messages from the product page: its menu opens the page's navigation, whose message entry opens
 * the message box (host message_box).
 */
@RunWith(RobolectricTestRunner.class)
public class ProductNavMessagesJobTest {

    private ShopServer server;

    @Before
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "6e2a4c8f1b3d5079");
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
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
    public void menuMessageEntryOpensTheMessageBox() throws Exception {
        NewProductActivity activity = Robolectric.buildActivity(NewProductActivity.class,
                new Intent().putExtra("product_id", "1001")).setup().get();
        await(() -> activity.product != null && activity.product.productName != null);
        activity.findViewById(R.id.imgMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View nav = activity.getSupportFragmentManager().findFragmentByTag("topNav").getView();
        nav.findViewById(R.id.to_message).performClick();

        Intent messages = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntentUtils.buildUri(activity, R.string.host_message_box), messages.getDataString());
        // the page, left behind, still gets the rest of its product in
        await(() -> loaded(activity));
        // and its banner answer (the server has no banner for it), which shows nothing: wait till the client hands it over
        await(() -> !ClientCalls.inFlight("mobile/homepage/getNewlayermodel"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's stock (the buy bar's limit), its two recommendation lists and its pictures are in. */
    private static boolean loaded(NewProductActivity activity) {
        ViewGroup pictures = activity.productFragment.productZoneFragment.getView().findViewById(R.id.images_layout);
        return activity.product.returnDays > 0 && activity.recommendLoaded && activity.lowerRecommendLoaded
                && pictures.getChildCount() > 0;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
