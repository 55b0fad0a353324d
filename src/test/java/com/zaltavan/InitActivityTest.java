package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.view.PrivacyDialog;
import com.zenlavel.android.net.Venus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.ShopServer;

/**
 * The splash screen of the yyw links asks for the privacy agreement of the configured version until
 * it is agreed to; agreeing keeps that version, so the next start asks no more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitActivityTest {

    private ShopServer server;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // as the application and the libraries' providers do at its start
        Utils.init(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "init-test");
        DeviceInfo.init(app);
        SPUtils.getInstance().remove("privacy_agreement_version"); // a fresh install: its store is shared across tests
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(app, ServerAddress.apiBaseUrl(), "test", null);
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void privacyAgreementIsAskedUntilAgreed() {
        Application app = RuntimeEnvironment.getApplication();
        com.zaltavan.config.AppConfig.getInstance(app).saveConfig(
                "{\"appData\":{\"privacyAgreement\":{\"version\":2}}}");

        Robolectric.buildActivity(InitActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertEquals("1药网隐私保护协议", ((TextView) dialog.findViewById(R.id.privacy_title)).getText().toString());

        dialog.findViewById(R.id.privacy_agree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, SPUtils.getInstance().getInt("privacy_agreement_version", -1));

        ShadowDialog.reset();
        Robolectric.buildActivity(InitActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
