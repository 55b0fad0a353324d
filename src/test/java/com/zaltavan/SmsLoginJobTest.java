package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.UserUtils;
import com.zaltavan.yywreactnative.YYWRNActivity;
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
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/**
 * The login screen's SMS mode (host login), the way a new user registers: the code asked for a
 * phone no account has is sent to it, and signing in with that code makes the account and keeps
 * its session; the agreement line links both agreements. A sign-in asked for by a page that needs one
 * goes on to that page.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginJobTest {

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
                Settings.Secure.ANDROID_ID, "3a8d6f2b1c9e4075");
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
    }

    @After
    public void tearDown() {
        AppConfig.userGlToken = "";
        Logger.enabled = false;
    }

    @Test
    public void codeSentToANewPhoneSignsItInAsANewAccount() throws Exception {
        ActivityController<NewLoginActivity> screen = Robolectric.buildActivity(NewLoginActivity.class,
                IntentUtils.buildIntent(RuntimeEnvironment.getApplication(), R.string.host_login)).setup();
        NewLoginActivity activity = screen.get();
        // the agreement line links the user agreement and the privacy policy
        CharSequence licence = ((TextView) activity.findViewById(R.id.tv_licence)).getText();
        assertEquals(2, ((Spanned) licence).getSpans(0, licence.length(), ClickableSpan.class).length);
        ((EditText) activity.findViewById(R.id.et_tel)).setText("13900000002");
        activity.findViewById(R.id.btn_get_code).performClick();
        await(() -> server.smsSentTo("13900000002") != null && "验证码发送成功".equals(toast()));

        ((EditText) activity.findViewById(R.id.et_code)).setText(server.smsSentTo("13900000002"));
        activity.findViewById(R.id.notice_checkbox).performClick();
        AppConfig.leaguerStatus = 0;
        AppConfig.demandNum = -1;
        AppConfig.cartNum = -1;
        Logger.enabled = true; // the health gift's reply only logs
        activity.findViewById(R.id.btn_login).performClick();
        await(UserUtils::isLoggedIn);
        // a new account: not the data's user 9101
        assertTrue(AppConfig.userGlToken, AppConfig.userGlToken.startsWith("gl-"));
        assertFalse(AppConfig.userGlToken.startsWith("gl-9101-"));
        // what the sign-in asks next: the membership (the home tab of the member's kind), the cart's
        // count, the device's cart moved to the user and the health gift, whose reply is only logged
        await(() -> AppConfig.leaguerStatus != 0 && AppConfig.demandNum >= 0 && AppConfig.cartNum >= 0
                && ShadowLog.getLogsForTag("zaltavan").stream().anyMatch(log -> log.msg.startsWith("查询健康礼接口调用")));
        // closing the screen stops the code's countdown; the last screen to stop saves the home's statistics
        screen.pause().stop().destroy();
        await(() -> ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> "foreGround".equals(log.msg)));
    }

    @Test
    public void signingInForACouponPageGoesOnToIt() throws Exception {
        AppConfig.userGlToken = "";
        // a coupon message's entry, as the message box opens it
        new DefaultUriRequest(RuntimeEnvironment.getApplication(), "yyw:///rn")
                .putExtra("moduleCode", "myCenter").putExtra("pageCode", "queryCoupon").start();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        ActivityController<NewLoginActivity> screen = Robolectric.buildActivity(NewLoginActivity.class, login).setup();
        NewLoginActivity activity = screen.get();
        ((EditText) activity.findViewById(R.id.et_tel)).setText("13900000003");
        activity.findViewById(R.id.btn_get_code).performClick();
        await(() -> server.smsSentTo("13900000003") != null);
        ((EditText) activity.findViewById(R.id.et_code)).setText(server.smsSentTo("13900000003"));
        activity.findViewById(R.id.notice_checkbox).performClick();
        AppConfig.leaguerStatus = 0;
        AppConfig.demandNum = -1;
        AppConfig.cartNum = -1;
        Logger.enabled = true;
        activity.findViewById(R.id.btn_login).performClick();
        await(activity::isFinishing);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YYWRNActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("queryCoupon", next.getStringExtra("pageCode"));
        // what the sign-in asks next, as above, and the statistics saved as the screen closes
        await(() -> AppConfig.leaguerStatus != 0 && AppConfig.demandNum >= 0 && AppConfig.cartNum >= 0
                && ShadowLog.getLogsForTag("zaltavan").stream().anyMatch(log -> log.msg.startsWith("查询健康礼接口调用")));
        screen.pause().stop().destroy();
        await(() -> ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> "foreGround".equals(log.msg)));
    }

    /** The text of the latest toast, also of one shown with its own view (utilcode's ToastUtils). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView message = toast == null || toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message == null ? ShadowToast.getTextOfLatestToast() : message.getText().toString();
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
