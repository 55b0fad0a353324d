package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.fragment.SettingsFragment;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.UserUtils;
import com.zenlavel.android.net.Venus;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/**
 * The settings screen (host more, opened from the account centre) of a signed-in user: the
 * version check asks the server and finds this build the newest; the identity card, address and
 * about entries open their pages; the exit button, confirmed, signs the user and the device out
 * and closes the screen. A signed-out user's identity cards ask for the login first.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    private ShopServer server;

    @Before
    public void setUp() {
        // the statistics started on resume read the device's Android id
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5d1f9b3a7c2e8046");
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
    }

    @After
    public void tearDown() {
        Logger.enabled = false;
        AppConfig.userGlToken = "";
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void versionCheckFindsTheNewestAndExitSignsOut() throws Exception {
        // the session a sign-in keeps, as the app holds it after its start
        RuntimeEnvironment.getApplication().getSharedPreferences("com.zaltavan.appinfo", 0).edit()
                .putString("glToken", "gl-9101-1").commit();
        AppConfig.userGlToken = "gl-9101-1";
        DeviceInfo.getInstance().setClientId("getui-5d1f9b3a");
        MoreActivity activity = open();
        SettingsFragment settings = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.settings_fragment);
        PreferenceScreen screen = settings.getPreferenceScreen();

        settings.onPreferenceTreeClick(screen, screen.findPreference("settings_version_update"));
        await(() -> "您现在已经是最新版本,谢谢你对药网的支持!".equals(latestToast()));

        // identity cards and addresses are React Native pages of the account centre, about us an H5 page
        settings.onPreferenceTreeClick(screen, screen.findPreference("settings_credentials_manager"));
        assertEquals("identityCard", shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("pageCode"));
        settings.onPreferenceTreeClick(screen, screen.findPreference("settings_address_manager"));
        assertEquals("addressManage", shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("pageCode"));
        settings.onPreferenceTreeClick(screen, screen.findPreference("settings_about_us"));
        assertTrue(shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("condition").contains("aboutUs"));

        View exit = activity.findViewById(R.id.settings_exit_btn);
        assertEquals(View.VISIBLE, exit.getVisibility());
        // the device sign-out's reply shows only in the app's log, which is written once it is switched on
        Logger.enabled = true;
        exit.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出当前账号吗?", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.dialog_btn_two).performClick();

        assertFalse(UserUtils.isLoggedIn());
        assertTrue(activity.isFinishing());
        await(() -> server.calls().contains("/mobile/device/logout"));
        await(() -> ShadowLog.getLogsForTag("zaltavan").stream().anyMatch(log -> log.msg.equals("设备退出接口调用成功")));
    }

    @Test
    public void identityCardsOfASignedOutUserAskForTheLogin() {
        MoreActivity activity = open();
        SettingsFragment settings = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.settings_fragment);
        PreferenceScreen screen = settings.getPreferenceScreen();

        settings.onPreferenceTreeClick(screen, screen.findPreference("settings_credentials_manager"));
        Intent login = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(10000, login.getIntExtra("USER_ACTION", 0));
    }

    private static MoreActivity open() {
        return Robolectric.buildActivity(MoreActivity.class,
                IntentUtils.buildIntent(RuntimeEnvironment.getApplication(), R.string.host_more)).setup().get();
    }

    /** The text of the latest toast, also of one shown with its own view (utilcode's ToastUtils). */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Runs the main looper until done holds: the requests answer on their own thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
