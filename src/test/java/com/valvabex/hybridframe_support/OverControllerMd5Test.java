package com.valvabex.hybridframe_support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.zaltavan.config.ServerAddress;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ShopServer;

/**
 * A downloaded install package passes only when its MD5 is the one its app info names; the
 * frame's servers follow the zaltavan.server setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OverControllerMd5Test {

    private ShopServer server;

    @Before
    public void setUp() {
        // a new process makes its own controller, on its own files (one made by an earlier test
        // keeps that test's application)
        OverController.mOverController = null;
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
    }

    @After
    public void tearDown() {
        // The setting stays: the frame's download thread may still ask for the app list.
        server.stop();
    }

    @Test
    public void installPackageIsCheckedAgainstItsMd5() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] zip = "package bytes".getBytes(StandardCharsets.UTF_8);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(zip)) {
            md5.append(String.format("%02x", b));
        }
        String json = "{\"APPID\":\"demo\",\"NEWEST_ZIPURL\":\"https://hybrid.shop.example/files/demo.zip\","
                + "\"NEWEST_FULL_ZIPMD5\":\"" + md5 + "\"}";
        HybridAppInfo info = HybridAppInfo.getInstance(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        OverController controller = OverController.getInstace(context);

        File download = FileController.getFile(context, FileController.LevelTwoEnum.DOWNLOAD, info.getInstallFileName());
        download.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(download)) {
            out.write(zip);
        }
        assertTrue(controller.checkInstallFileMD5(info));

        try (FileOutputStream out = new FileOutputStream(download)) {
            out.write("broken".getBytes(StandardCharsets.UTF_8));
        }
        assertFalse(controller.checkInstallFileMD5(info));
    }

    @Test
    public void serversFollowTheSetting() {
        ConfigManager config = new ConfigManager();
        assertEquals("plugin_stg1", config.getAppModel());
        assertEquals(server.baseUrl() + "files/applist.json", config.getAppListUrl());
    }
}
