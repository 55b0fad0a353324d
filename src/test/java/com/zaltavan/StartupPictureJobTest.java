package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.zaltavan.config.ServerAddress;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

/**
 * The launcher shows the server's start-up picture with its text; a tap opens the home and the
 * picture's target, here the recommendations screen (trigger type 6), which opens on its first tab
 * with its loading image running.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupPictureJobTest {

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
    public void pictureTapOpensItsTarget() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "8e2a6c0f4d1b3957");
        // the first start after install signs in first; the next one shows the picture
        Robolectric.buildActivity(LoadingActivity.class).setup();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        shadowOf(app).getNextStartedActivity();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        TextView text = loading.findViewById(R.id.txtStartUp_F_Describe);
        await(() -> "当季热销 好药推荐".equals(text.getText().toString()));

        loading.findViewById(R.id.imgStartUp_F_AdView).performClick();
        // the home, then the picture's target over it (the last started comes first)
        Intent target = shadowOf(app).getNextStartedActivity();
        assertEquals("yyw:///homepage", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(BFDRecommendActivity.class.getName(),
                app.getPackageManager().resolveActivity(target, 0).activityInfo.name);
        assertTrue(loading.isFinishing());

        BFDRecommendActivity recommendations = Robolectric.buildActivity(BFDRecommendActivity.class, target).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AnimationDrawable loadingImage = (AnimationDrawable) recommendations.findViewById(R.id.loadingImageView).getBackground();
        assertTrue(loadingImage.isRunning());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
