package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.provider.Settings;

import com.zaltavan.fragment.SettingsFragment;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * The settings screen (host more): its entries open the account manager and the privacy clause
 * page at the address the url config names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoreActivityTest {

    @Test
    public void entriesOpenAccountManagerAndPrivacyClause() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "settings-test");
        // as the application does at its start
        DeviceInfo.init(app);
        com.zaltavan.config.AppConfig.getInstance(app).saveConfig(
                "{\"h5Address\":{\"privacyAgreement\":\"https://m.shop.example/privacy\"},\"appData\":{}}");
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class,
                IntentUtils.buildIntent(app, R.string.host_more)).setup().get();
        SettingsFragment settings = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.settings_fragment);
        PreferenceScreen screen = settings.getPreferenceScreen();

        click(settings, screen, "settings_account_manager");
        assertEquals(activity.getString(R.string.host_account_manager),
                shadowOf(activity).getNextStartedActivity().getData().getHost());

        click(settings, screen, "settings_privacy_clause");
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.host_agreement_h5), privacy.getData().getHost());
        assertEquals("https://m.shop.example/privacy", privacy.getStringExtra("condition"));
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "settings-test");
        DeviceInfo.init(app);
        File cached = new File(app.getCacheDir(), "page.cache");
        Files.write(cached.toPath(), new byte[2048]);
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class,
                IntentUtils.buildIntent(app, R.string.host_more)).setup().get();
        SettingsFragment settings = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.settings_fragment);

        click(settings, settings.getPreferenceScreen(), "settings_clear_cache");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_two).performClick();
        assertFalse(cached.exists());
    }

    private static void click(SettingsFragment settings, PreferenceScreen screen, String key) {
        Preference preference = screen.findPreference(key);
        settings.onPreferenceTreeClick(screen, preference);
    }
}
