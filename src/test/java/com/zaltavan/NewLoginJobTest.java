package com.zaltavan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.UserUtils;
import com.zenlavel.android.net.Venus;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import server.ShopServer;

/**
 * The login screen (host login): in account-and-password mode the login button is offered only
 * once an account and a password are typed and the agreement is accepted; logging in keeps the
 * session's token.
 */
@RunWith(RobolectricTestRunner.class)
public class NewLoginJobTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() {
        // before the application: it sets up the network clients (the cart's too) in onCreate
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Before
    public void setUp() {
        // the statistics started on resume read the device's Android id
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "2e6f1a9c8d7b0345");
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
    }

    @After
    public void tearDown() {
        AppConfig.userGlToken = "";
        Logger.enabled = false;
    }

    @Test
    public void passwordLoginNeedsAccountPasswordAndAgreementAndKeepsTheSession() throws Exception {
        ActivityController<NewLoginActivity> screen = Robolectric.buildActivity(NewLoginActivity.class,
                IntentUtils.buildIntent(RuntimeEnvironment.getApplication(), R.string.host_login)).setup();
        NewLoginActivity activity = screen.get();
        ((RadioGroup) activity.findViewById(R.id.switch_login)).check(R.id.no_password_login);

        ((EditText) activity.findViewById(R.id.et_username)).setText("zhangsan");
        ((EditText) activity.findViewById(R.id.et_password)).setText("secret1");
        assertFalse(activity.findViewById(R.id.btn_login).isEnabled());

        activity.findViewById(R.id.notice_checkbox).performClick();
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());

        AppConfig.leaguerStatus = 0;
        AppConfig.demandNum = -1;
        AppConfig.cartNum = -1;
        Logger.enabled = true; // the health gift's reply only logs
        activity.findViewById(R.id.btn_login).performClick();
        await(UserUtils::isLoggedIn);
        assertTrue(AppConfig.userGlToken.startsWith("gl-9101-"));
        // what the sign-in asks next: the membership (the home tab of the member's kind), the cart's
        // count, the device's cart moved to the user and the health gift, whose reply is only logged
        await(() -> AppConfig.leaguerStatus != 0 && AppConfig.demandNum >= 0 && AppConfig.cartNum >= 0
                && ShadowLog.getLogsForTag("zaltavan").stream().anyMatch(log -> log.msg.startsWith("查询健康礼接口调用")));
        // closing the screen drops it from the cart's listeners; the last screen to stop saves the home's statistics
        screen.pause().stop().destroy();
        await(() -> ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> "foreGround".equals(log.msg)));
    }

    /** Runs the main looper until done holds: the login request answers on its own thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
