package com.zaltavan.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.zaltavan.MessageBoxActivity;
import com.zaltavan.R;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.newproduct.ClientCalls;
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
 * The home activity (mobile/home/activity) reaches the message box: its prescription ad shows the
 * server's title and text, and a tap opens the ad's page.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthGiftRepositoryTest {

    private ShopServer server;

    @Before
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "7d2b9e4c1a3f5086");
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
    public void messageBoxShowsThePrescriptionAd() throws Exception {
        MessageBoxActivity box = Robolectric.buildActivity(MessageBoxActivity.class).setup().get();
        View ad = box.findViewById(R.id.layoutHeGui);
        await(() -> ad.getVisibility() == View.VISIBLE);
        // the signed-out unread messages, asked for on create and again on resume, build the list
        await(() -> !ClientCalls.inFlight("messagebox/business/getLogoutUnRead"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("处方药在线问诊", ((TextView) ad.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("执业医师在线开方，药师审核后配送", ((TextView) ad.findViewById(R.id.textContent)).getText().toString());
        ad.performClick();
        Intent page = shadowOf(box).getNextStartedActivity();
        assertEquals("https://m.shop.example/inquiry/index.html", page.getStringExtra("condition"));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
