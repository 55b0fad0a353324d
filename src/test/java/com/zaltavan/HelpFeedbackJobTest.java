package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceScreen;
import android.provider.Settings;

import com.zaltavan.config.AppConfig;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.fragment.SettingsFragment;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import server.ShopServer;

/**
 * Help and feedback: the settings' entry opens the H5 page at the address that the app config, fetched
 * from the server replacement as the splash screen fetches it, names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpFeedbackJobTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void settingsEntryOpensTheConfiguredHelpPage() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "help-test");
        DeviceInfo.init(app);
        AppConfig.getInstance(app).fetchRemoteUrls();
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class,
                IntentUtils.buildIntent(app, R.string.host_more)).setup().get();
        SettingsFragment settings = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.settings_fragment);
        PreferenceScreen screen = settings.getPreferenceScreen();
        settings.onPreferenceTreeClick(screen, screen.findPreference("settings_help_feedback"));

        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://m.shop.example/help/feedback.html", help.getStringExtra("condition"));
        assertEquals(R.string.myyiwang_item_help_feedback, help.getIntExtra("title", 0));
    }

    /** A later fetch that gets an error page in place of the config keeps the config fetched before. */
    @Test
    public void errorPageInPlaceOfTheConfigKeepsTheFetchedOne() {
        AppConfig config = AppConfig.getInstance(RuntimeEnvironment.getApplication());
        config.fetchRemoteUrls();
        server.putFile("commonLib/appconfig/url.json", "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8));
        config.fetchRemoteUrls();
        assertEquals("https://m.shop.example/help/feedback.html", config.getUrl("helpFeedBack"));
    }
}
