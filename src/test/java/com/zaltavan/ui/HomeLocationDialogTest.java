package com.zaltavan.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.SPUtils;
import com.zaltavan.LoadingActivity;
import com.zaltavan.R;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.guide.homechange.HomeChangeUploadStatisticeHelp;
import com.zaltavan.util.ZaltaVanApplication;

import java.util.function.BooleanSupplier;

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
 * Once the home has shown its own dialogs, it asks whether it may locate the device (no more than
 * every two days); the dialog's allow button asks the system for the location permission.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLocationDialogTest {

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
    public void allowAsksForTheLocationPermission() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3c9e5a17d0b2f468");
        // a new install has never asked (the utility keeps its preferences across the tests' apps)
        SPUtils.getInstance().remove("last_time");
        launch(app); // the first start after install signs in first
        ZaltaVanApplication.initialized = false;
        ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class, launch(app)).setup();
        MainActivity home = opened.get();

        await(() -> home.getSupportFragmentManager().findFragmentByTag("location") != null);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("location");
        dialog.getView().findViewById(R.id.allow).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(home.getSupportFragmentManager().findFragmentByTag("location"));
        assertNotNull(shadowOf(home).getLastRequestedPermission());
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);

        // the home's floors are in (the search box shows their word) and its UnionPay check, 5 s of the
        // wall clock after it opened, has answered; then it is closed, and its exposures' upload answered
        TextView word = home.findViewById(R.id.tv_search_content);
        await(() -> "ibuprofen".contentEquals(word.getText()) && ZaltaVanApplication.initialized);
        opened.destroy();
        await(() -> HomeChangeUploadStatisticeHelp.getInstance().getStatisticeValue().isEmpty());
    }

    private static Intent launch(Application app) throws InterruptedException {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the main looper until done holds: the requests answer on their own thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // the clock goes on too: the launcher shows the start-up picture for its time
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
