package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.zaltavan.config.ServerAddress;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

/**
 * From the launcher the app reaches the home screen: the loading screen checks for an upgrade
 * with the server, asks for the start-up pictures and opens the home screen through IntentUtils;
 * right after install it opens the sign-in screen instead.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() {
        // before the application: it sets up the network client in onCreate
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void launcherOpensLoginOnFirstInstallThenHome() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a17a2d3c0ffee01");

        // the application copied the address database: a first install signs in first
        Intent first = launch(app);
        assertEquals("yaowang://login/", first.getDataString());

        Intent next = launch(app);
        assertEquals(com.zaltavan.ui.MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("yyw:///homepage", next.getDataString());
        assertEquals(java.util.Arrays.asList("/mobile/version/getAPPVersionInfo", "/mobile/version/getAPPVersionInfo",
                "/mobile/startuppage/getStartupPage"), server.calls().subList(0, 3));

        com.zaltavan.ui.MainActivity home = Robolectric.buildActivity(com.zaltavan.ui.MainActivity.class, next)
                .setup().get();
        assertNotNull(home.findViewById(R.id.container));
    }

    private static Intent launch(Application app) throws InterruptedException {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(loading.isFinishing());
        return next;
    }
}
