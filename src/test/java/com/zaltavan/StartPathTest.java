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
import com.zaltavan.guide.homechange.HomeChangeUploadStatisticeHelp;
import com.zaltavan.util.ZaltaVanApplication;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

        ZaltaVanApplication.initialized = false;
        ActivityController<com.zaltavan.ui.MainActivity> opened = Robolectric.buildActivity(com.zaltavan.ui.MainActivity.class, next)
                .setup();
        com.zaltavan.ui.MainActivity home = opened.get();
        assertNotNull(home.findViewById(R.id.container));
        // the home asks for the phone's UnionPay payment info 5 s (of the wall clock) after it opens;
        // the answer marks the application initialised (the flag is the process's: cleared above)
        for (int i = 0; i < 300 && !ZaltaVanApplication.initialized; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertTrue(ZaltaVanApplication.initialized);
        // closed as the system closes it: its sign-in receiver goes; its pause uploads the floors'
        // exposures, whose reply empties the exposure store
        opened.destroy();
        for (int i = 0; i < 100 && !HomeChangeUploadStatisticeHelp.getInstance().getStatisticeValue().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        assertTrue(HomeChangeUploadStatisticeHelp.getInstance().getStatisticeValue().isEmpty());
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
