package com.zenlavel.android.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.h5.H5ModuleManager;
import com.zenlavel.android.common.Files;
import com.zenlavel.android.net.Venus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

/**
 * The H5 package update: a package the server offers in a newer version than the installed one is
 * downloaded, checked against its MD5, unpacked into H5ModuleManager's modules and recorded as
 * installed; a package the server has no file for is left as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class H5PackageServiceTest {

    private ShopServer server;
    private H5ModuleManager manager;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(app, ServerAddress.apiBaseUrl(), "test", null);
        // the application's start asked its React Native host for its context, which the host makes on
        // the main looper: it is made here, as the app's first idle makes it
        ReactInstanceManager react = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(react.getCurrentReactContext());
        reset(H5ModuleManager.class, "instance", null);
        File root = new File(app.getFilesDir(), "h5root");
        if (root.exists()) {
            Files.deleteContentsAndDir(root);
        }
        manager = H5ModuleManager.getInstance(app);
        new File(manager.getModulesPath(), "cart").mkdirs();
        manager.writeDefaultInstall();
        reset(UpdateRecord.class, "cached", null);
        reset(UpdateRecord.class, "recordFilePath", Container.getWebRoot() + "up.txt");
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void newerPackageIsDownloadedVerifiedAndInstalled() throws Exception {
        server.putFile("cart-136.zip", zip("cart/index.html", "<html>cart 136</html>"));

        new H5PackageService(new H5DownloadService()).checkAndUpdate().toBlocking().lastOrDefault(null);

        File page = new File(manager.getModulesPath(), "cart/index.html");
        assertTrue(page.exists());
        assertEquals("<html>cart 136</html>", Files.toString(page));
        assertEquals(Integer.valueOf(136), manager.getInstalledVersions().get("cart"));
        assertEquals(Integer.valueOf(157), manager.getInstalledVersions().get("pay"));
        assertFalse(UpdateRecord.readFile().containsKey("cart"));
    }

    private static void reset(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static byte[] zip(String name, String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // a package holds its folder, as the built-in h5sdk.zip does
            zip.putNextEntry(new ZipEntry(name.substring(0, name.indexOf('/') + 1)));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    @Test
    public void packageWithoutFolderEntriesIsInstalled() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("cart/index.html"));
            zip.write("<html>cart 136</html>".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        server.putFile("cart-136.zip", bytes.toByteArray());

        new H5PackageService(new H5DownloadService()).checkAndUpdate().toBlocking().lastOrDefault(null);

        assertEquals("<html>cart 136</html>", Files.toString(new File(manager.getModulesPath(), "cart/index.html")));
        assertEquals(Integer.valueOf(136), manager.getInstalledVersions().get("cart"));
    }
}
