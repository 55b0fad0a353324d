package com.calsario;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.zaltavan.InitActivity;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.util.ReportUtils;
import com.zenlavel.android.net.Venus;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ShopServer;

/**
 * The statistics carry the installed H5 package versions that the start screen reads
 * (DeviceInfo.counters).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackageVersionsTest {

    private ShopServer server;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "versions-test");
        com.zaltavan.util.DeviceInfo.init(app);
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(app, ServerAddress.apiBaseUrl(), "test", null);
    }

    @After
    public void tearDown() {
        // the agreed version is kept by a store that outlives the test
        SPUtils.getInstance().remove("privacy_agreement_version");
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void reportsCarryTheInstalledPackageVersions() {
        // the privacy agreement of the configured version is agreed to, so the start goes on
        com.zaltavan.config.AppConfig.getInstance(RuntimeEnvironment.getApplication()).saveConfig(
                "{\"appData\":{\"privacyAgreement\":{\"version\":2}}}");
        SPUtils.getInstance().put("privacy_agreement_version", 2);

        Robolectric.buildActivity(InitActivity.class).setup();

        Map<String, String> report = new HashMap<>();
        ReportUtils.addPackageVersions(report);
        assertEquals("135", report.get("cartPackageVersion"));
        assertEquals("157", report.get("payPackageVersion"));
        assertEquals("8", report.get("loginPackageVersion"));
    }
}
