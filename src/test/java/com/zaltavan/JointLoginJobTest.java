package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.ShadowLockedCookieManager;
import com.zaltavan.util.UserUtils;
import com.zenlavel.android.net.Venus;

import java.lang.reflect.Field;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import server.ShopServer;

/**
 * The login screen's other sign-ins: the dialog's Weibo button opens the Weibo sign-in; the account
 * it hands back signs in through LoginManager's joint login, which keeps the signed-in user: the
 * account centre opened next shows the user's nickname.
 */
@RunWith(RobolectricTestRunner.class)
public class JointLoginJobTest {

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
                Settings.Secure.ANDROID_ID, "5c1e7a3f9b2d4086");
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
    }

    @After
    public void tearDown() {
        AppConfig.userGlToken = "";
        Logger.enabled = false;
    }

    @Test
    public void weiboAccountSignsInThroughJointLogin() throws Exception {
        NewLoginActivity activity = Robolectric.buildActivity(NewLoginActivity.class,
                IntentUtils.buildIntent(RuntimeEnvironment.getApplication(), R.string.host_login)).setup().get();
        activity.findViewById(R.id.tv_other_type_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.userland_sinalogin_linear).performClick();

        Intent auth = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        Intent account = new Intent()
                .putExtra("sina_login_name", "weibo fan")
                .putExtra("sina_login_uid", "1404376560")
                .putExtra("sina_login_access_token", "2.00abc");
        AppConfig.leaguerStatus = 0;
        AppConfig.demandNum = -1;
        AppConfig.cartNum = -1;
        Logger.enabled = true; // the health gift's reply only logs
        shadowOf(activity).receiveResult(auth, Activity.RESULT_OK, account);

        await(UserUtils::isLoggedIn);
        ShadowLockedCookieManager.awaitWrites();
        // what the sign-in asks next: the membership (the home tab of the member's kind), the cart's
        // count, the device's cart moved to the user and the health gift, whose reply is only logged
        await(() -> AppConfig.leaguerStatus != 0 && AppConfig.demandNum >= 0 && AppConfig.cartNum >= 0
                && ShadowLog.getLogsForTag("zaltavan").stream().anyMatch(log -> log.msg.startsWith("查询健康礼接口调用")));
        assertTrue(server.calls().contains("/xpassport/mobileJointLogin"));
        assertTrue(AppConfig.userGlToken.startsWith("gl-"));
        // the server registered the Weibo account under its nickname, which the login keeps
        assertEquals("weibo fan", AppConfig.customerNickName);

        // the next screen, the account centre, shows the signed-in user
        ActivityController<NewMyZaltaVanActivity> screen = Robolectric.buildActivity(NewMyZaltaVanActivity.class,
                IntentUtils.buildIntent(RuntimeEnvironment.getApplication(), R.string.host_mine)).setup();
        NewMyZaltaVanActivity centre = screen.get();
        assertEquals("weibo fan", ((TextView) centre.findViewById(R.id.tv_username)).getText().toString());
        // the centre's figures of the new account come with replies of their own
        TextView balance = centre.findViewById(R.id.tv_account_balance);
        TextView awardMoney = centre.findViewById(R.id.tv_award_money);
        TextView points = centre.findViewById(R.id.tv_jifen);
        await(() -> balance.getText().length() > 0 && "0.00".contentEquals(awardMoney.getText()) && "0".contentEquals(points.getText()));
        // and so do its other rows: the orders received and not yet commented on (the server's
        // past order), the order and return badges, the welfare centre (its activity floors), the
        // logistics row and the doctor entrance's address, which is only kept for a later tap
        TextView toComment = centre.findViewById(R.id.tv_coupon_num);
        View toPay = centre.findViewById(R.id.tv_order_wait_pay_num);
        View returns = centre.findViewById(R.id.tv_order_return_num);
        RecyclerView welfare = centre.findViewById(R.id.rv_walface_center);
        View logistics = centre.findViewById(R.id.center_logistics_layout);
        await(() -> "1".contentEquals(toComment.getText()) && toPay.getVisibility() == View.INVISIBLE
                && returns.getVisibility() == View.INVISIBLE && welfare.getAdapter().getItemCount() == 1
                && logistics.getVisibility() == View.VISIBLE && docEntranceUrl(centre) != null);
        // closed once its replies are in: its pause stops the logistics row's turning
        screen.pause().stop().destroy();
    }

    /** The address of the doctor entrance the account centre keeps from its answer, or null. */
    private static String docEntranceUrl(NewMyZaltaVanActivity centre) {
        try {
            Field url = NewMyZaltaVanActivity.class.getDeclaredField("docEntranceUrl");
            url.setAccessible(true);
            return (String) url.get(centre);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
