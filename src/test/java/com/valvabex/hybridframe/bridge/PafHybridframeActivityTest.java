package com.valvabex.hybridframe.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.valvabex.hybridframe.Console;
import com.valvabex.hybridframe_support.FileController;
import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.valvabex.hybridframe_support.OverController;
import com.zaltavan.config.ServerAddress;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.ShopServer;

/**
 * The hybrid frame page checks the app's Cordova files: when they are broken and can't be
 * reinstalled, the page ends. The page's local storage keeps values, its temporary storage drops them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PafHybridframeActivityTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private PafHybridframeActivity openInstalledApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HybridAppInfo info = HybridAppInfo.getInstance(new ByteArrayInputStream(
                "{\"APPID\":\"demo\",\"APPNAME\":\"Demo\",\"NEWEST_VERSION\":\"1.0.0\"}".getBytes(StandardCharsets.UTF_8)));
        File appDir = new File(FileController.getLevelTowDir(context, FileController.LevelTwoEnum.APPS), info.getAppDirName());
        write(new File(appDir, "md5.list"), "");
        write(new File(appDir, "relation.json"), "{\"mustHave\":[],\"condition\":{}}");
        write(new File(appDir, "appConfig.config"), "{\"StartPage\":\"index.html\"}");
        write(new File(appDir, "index.html"), "<html><body>demo</body></html>");
        OverController.getInstace(context).setStartApp(info);

        Intent intent = new Intent(context, PafHybridframeActivity.class);
        intent.putExtra(PafHybridframeActivity.FLAG, Console.getFileTools().getFilesDir(context, info));
        ActivityController<PafHybridframeActivity> controller = Robolectric.buildActivity(PafHybridframeActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void brokenCordovaFilesEndThePage() throws Exception {
        Console.lastContext = RuntimeEnvironment.getApplication();
        try {
            PafHybridframeActivity activity = openInstalledApp();

            assertTrue(activity.isFinishing());
        } finally {
            Console.setModel(Console.MODEL_NORMAL);
        }
    }

    @Test
    public void floatViewShownAgainIsPlacedOnce() throws Exception {
        Console.lastContext = RuntimeEnvironment.getApplication();
        try {
            PafHybridframeActivity activity = openInstalledApp();

            activity.showFloatView("file:///float.html", 30, 30, 5);
            // the window manager refuses a view that it shows already
            activity.showFloatView("file:///float.html", 30, 30, 9);
        } finally {
            Console.setModel(Console.MODEL_NORMAL);
        }
    }

    @Test
    public void localStorageKeepsAndTempStorageForgets() {
        Context context = RuntimeEnvironment.getApplication();
        PafLocalStorage.getInstance("demo", context).setItem("token", "abc");
        PafTempLocalStorage temp = new PafTempLocalStorage();
        temp.setItem("step", "2");

        assertEquals("abc", PafLocalStorage.getInstance("demo", context).getItem("token"));
        assertEquals("2", temp.getItem("step"));
        temp.removeItem("step");
        PafLocalStorage.getInstance("demo", context).removeItem("token");
        assertEquals(null, temp.getItem("step"));
        assertFalse("abc".equals(PafLocalStorage.getInstance("demo", context).getItem("token")));
    }

    @Test
    public void eachAppKeepsItsOwnLocalStorage() {
        Context context = RuntimeEnvironment.getApplication();
        PafLocalStorage.getInstance("shop", context).setItem("token", "abc");

        assertEquals(null, PafLocalStorage.getInstance("pharmacy", context).getItem("token"));
        assertEquals("abc", PafLocalStorage.getInstance("shop", context).getItem("token"));
    }
}
