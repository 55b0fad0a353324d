package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.calsario.Statistics;
import com.zaltavan.config.ServerAddress;

import java.time.Duration;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

/**
 * A statistics event names the screen that is resumed, by the page address that
 * pagecode.properties gives its class.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathStatisticsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() {
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void signInScreensClickNamesTheSignInPage() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a17a2d3c0ffee02");
        // the statistics send to this test's server
        Statistics.reset();
        Statistics.init(app);

        // right after install the launcher opens the sign-in screen, whose way home is reported
        Robolectric.buildActivity(LoadingActivity.class).setup();
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        Intent login = shadowOf(app).getNextStartedActivity();
        NewLoginActivity activity = Robolectric.buildActivity(NewLoginActivity.class, login).setup().get();
        activity.findViewById(R.id.tv_back_home).performClick();

        Map<String, String> sent = null;
        for (int i = 0; i < 500 && sent == null; i++) {
            for (Map<String, String> event : server.statistics()) {
                if ("I3002".equals(event.get("itemId"))) {
                    sent = event;
                }
            }
            Thread.sleep(20);
        }
        assertNotNull(server.statistics().toString(), sent);
        assertEquals("click", sent.get("action"));
        assertEquals("https://www.shop.example/login", sent.get("cururl"));
        // the reply of the screen's check switch takes its loading dialog away
        for (int i = 0; i < 100 && shadowOf(activity).getDialogById(R.id.show_process) != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        assertNull(shadowOf(activity).getDialogById(R.id.show_process));
    }
}
