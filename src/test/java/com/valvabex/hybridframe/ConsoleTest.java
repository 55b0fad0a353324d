package com.valvabex.hybridframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.valvabex.hybridframe.bridge.PafHybridframeActivity;
import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.valvabex.hybridframe_support.OverController;
import com.zaltavan.config.ServerAddress;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/**
 * The console starts an installed app on the hybrid frame page at the app's folder; an app that
 * its server marks offline is not started, and the server's message is shown instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConsoleTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // a new process makes its own frame controller (a plugin board started by an earlier test
        // put its own offline prompter into the shared one)
        Field controller = OverController.class.getDeclaredField("mOverController");
        controller.setAccessible(true);
        controller.set(null, null);
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Console.setModel(Console.MODEL_NORMAL);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static HybridAppInfo info(String json) {
        return HybridAppInfo.getInstance(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void anInstalledAppOpensOnTheFramePageUnlessItIsOffline() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HybridAppInfo app = info("{\"APPID\":\"demo\",\"APPNAME\":\"Demo\",\"NEWEST_VERSION\":\"1.0.0\"}");

        assertEquals(0, Console.startApp(app, activity));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PafHybridframeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(OverController.getInstace(activity).getAppPage(app, ""), started.getStringExtra(PafHybridframeActivity.FLAG));
        assertSame(app, OverController.getInstace(activity).getStartApp());

        HybridAppInfo offline = info("{\"APPID\":\"old\",\"APPNAME\":\"Old\",\"NEWEST_VERSION\":\"1.0.0\"}");
        offline.NetAppInfo = info("{\"APPID\":\"old\",\"NEWEST_VERSION\":\"1.0.0\",\"FLAG_ONLINE\":0,\"MESSAGE\":\"应用已下线\"}");
        assertNotEquals(0, Console.startApp(offline, activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("应用已下线", ShadowToast.getTextOfLatestToast());
    }
}
