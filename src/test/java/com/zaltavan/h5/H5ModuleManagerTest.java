package com.zaltavan.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zaltavan.api.vo.UpdateModuleInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ShopServer;

/**
 * Offline H5 packages: a module update is downloaded from the server replacement and kept only
 * when its MD5 matches the one the update list gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5ModuleManagerTest {

    private ShopServer server;
    private H5ModuleManager manager;
    private byte[] zip;

    @Before
    public void setUp() throws Exception {
        Field instance = H5ModuleManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = ShopServer.start(0);
        zip = zip("cart/index.html", "<html>cart v2</html>");
        server.putFile("cart.zip", zip);
        delete(new File(RuntimeEnvironment.getApplication().getFilesDir(), "h5root"));
        manager = H5ModuleManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void packageWhoseMd5DoesNotMatchIsRefused() throws Exception {
        manager.applyUpdates(Collections.singletonList(module("0123456789abcdef0123456789abcdef")));

        File downloaded = awaitDownload("0123456789abcdef0123456789abcdef");
        Thread.sleep(300);
        assertTrue(downloaded.exists());
        assertEquals(0, manager.getUpdateStates().get("cart").status);
        // not ready, so it is never installed
        assertFalse(manager.isAllReady());
    }

    @Test
    public void packageWhoseMd5MatchesIsInstalled() throws Exception {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
        manager.applyUpdates(Collections.singletonList(module(md5)));

        awaitDownload(md5);
        long end = System.currentTimeMillis() + 5000;
        while (manager.getUpdateStates().get("cart").status != 1 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, manager.getUpdateStates().get("cart").status);
        manager.installDownloadedModules();
        assertTrue(new File(manager.getModulesPath(), "cart/index.html").exists());
        assertEquals(Integer.valueOf(2), manager.getInstalledVersions().get("cart"));
    }

    private UpdateModuleInfo module(String md5) {
        UpdateModuleInfo info = new UpdateModuleInfo();
        info.identifier = "cart";
        info.version = 2;
        info.md5 = md5;
        info.updateUrl = server.baseUrl() + "files/cart.zip";
        return info;
    }

    private File awaitDownload(String md5) throws InterruptedException {
        File file = new File(new File(manager.getModulesPath()).getParentFile(), "cache/downloaded/cart_" + md5 + ".zip");
        long end = System.currentTimeMillis() + 10000;
        while ((!file.exists() || file.length() < zip.length) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(server.calls().contains("/files/cart.zip"));
        return file;
    }

    private static byte[] zip(String name, String content) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zipOut = new ZipOutputStream(out)) {
            zipOut.putNextEntry(new ZipEntry(name));
            zipOut.write(content.getBytes(StandardCharsets.UTF_8));
            zipOut.closeEntry();
        }
        return out.toByteArray();
    }
}
