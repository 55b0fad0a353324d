package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.library.log.Logger;
import com.zaltavan.fragment.SettingsFragment;
import com.zaltavan.guide.homechange.HomeChangeUploadStatisticeHelp;
import com.zaltavan.newproduct.NewProductActivity;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.ShadowLockedCookieManager;
import com.zaltavan.util.UserUtils;
import com.zaltavan.util.ZaltaVanApplication;
import com.zenlavel.android.net.Venus;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/**
 * Signed in (zhangsan, by password): the account centre shows the account's balance, coins and
 * points, the order badges and the logistics row from the server, and 账户与安全 the bound phone;
 * a cart line added before the sign-in is in the user's cart after it; a home whose session the
 * server does not know signs the app out.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedInAccountJobTest {

    private static ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        // before the application: it sets up the network clients in onCreate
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
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "7b3d5e9a1c0f2468");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Venus.init(app, ServerAddress.apiBaseUrl(), "test", null);
    }

    @After
    public void tearDown() {
        AppConfig.userGlToken = "";
        Logger.enabled = false;
    }

    @Test
    public void accountCentreAndSecurityShowTheAccount() throws InterruptedException {
        signIn();
        int toasts = ShadowToast.shownToastCount();
        NewMyZaltaVanActivity centre = Robolectric.buildActivity(NewMyZaltaVanActivity.class,
                IntentUtils.buildIntent(app, R.string.host_mine)).setup().get();
        TextView balance = centre.findViewById(R.id.tv_account_balance);
        View logistics = centre.findViewById(R.id.center_logistics_layout);
        // the past order, received and not yet commented
        TextView toComment = centre.findViewById(R.id.tv_order_wait_comment_num);
        await(() -> "128.50".contentEquals(balance.getText()) && logistics.getVisibility() == View.VISIBLE
                && "1".contentEquals(toComment.getText()));
        // the reward money and the points come with replies of their own, apart from the balance's
        TextView awardMoney = centre.findViewById(R.id.tv_award_money);
        TextView points = centre.findViewById(R.id.tv_jifen);
        await(() -> "12.30".contentEquals(awardMoney.getText()) && "860".contentEquals(points.getText()));
        assertEquals("12.30", ((TextView) centre.findViewById(R.id.tv_award_money)).getText().toString());
        assertEquals("860", ((TextView) centre.findViewById(R.id.tv_jifen)).getText().toString());
        assertEquals(View.VISIBLE, toComment.getVisibility());
        // the logistics row starts with the newest past order, the sent one on its way
        assertTrue(texts(((ViewSwitcher) centre.findViewById(R.id.center_logistics_switcher)).getCurrentView()).contains("运输中：已到达北京朝阳配送站"));
        assertEquals(toasts, ShadowToast.shownToastCount());

        centre.findViewById(R.id.ll_setting).performClick();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        SettingsFragment settings = (SettingsFragment) more.getFragmentManager().findFragmentById(R.id.settings_fragment);
        PreferenceScreen screen = settings.getPreferenceScreen();
        settings.onPreferenceTreeClick(screen, screen.findPreference("settings_account_manager"));
        AccountManagerActivity security = Robolectric.buildActivity(AccountManagerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> "zhangsan@example.com".equals(AppConfig.customerLoginEmail));
        assertEquals("13800000001", AppConfig.loginMobile);
        assertEquals("修改手机号码", ((TextView) security.findViewById(R.id.mobile_auth_tv)).getText().toString());
    }

    @Test
    public void aCartLineAddedBeforeSignInIsTheUsersAfter() throws InterruptedException {
        new DefaultUriRequest(app, "yyw:///product").putExtra("moduleCode", "product").putExtra("productId", "1003").start();
        NewProductActivity page = Robolectric.buildActivity(NewProductActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> page.findViewById(R.id.fragment_view_product_name) != null
                && ((TextView) page.findViewById(R.id.fragment_view_product_name)).getText().toString().contains("Ibuprofen"));
        page.findViewById(R.id.ll_add_car_root).performClick();
        await(() -> server.cartJson().contains("1003"));

        signIn();
        await(() -> server.cartLinesOf(AppConfig.userGlToken).contains("1003"));
        assertEquals("[]", server.cartJson());
    }

    @Test
    public void aSessionTheServerDoesNotKnowSignsTheHomeOut() throws InterruptedException {
        app.getSharedPreferences("com.zaltavan.appinfo", 0).edit()
                .putString("glToken", "gl-9101-7").putString("token", "token-9101-7").commit();
        AppConfig.userGlToken = "gl-9101-7";
        AppConfig.refreshToken = "token-9101-7";
        ZaltaVanApplication.initialized = false;
        ActivityController<com.zaltavan.ui.MainActivity> home = Robolectric.buildActivity(com.zaltavan.ui.MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("yyw:///homepage"))).setup();
        await(() -> !UserUtils.isLoggedIn());
        assertTrue(server.calls().contains("/xpassport/refresh_token"));
        // the home asks for the phone's UnionPay payment info 5 s (of the wall clock) after it opens;
        // the answer marks the application initialised (the flag is the process's: cleared above)
        await(() -> ZaltaVanApplication.initialized);
        // closed as the system closes it: its sign-in receiver goes; its pause uploads the floors'
        // exposures, whose reply empties the exposure store
        home.destroy();
        await(() -> HomeChangeUploadStatisticeHelp.getInstance().getStatisticeValue().isEmpty());
    }

    /** Signs zhangsan in on the login screen, by account and password. */
    private void signIn() throws InterruptedException {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class,
                IntentUtils.buildIntent(app, R.string.host_login)).setup().get();
        ((RadioGroup) login.findViewById(R.id.switch_login)).check(R.id.no_password_login);
        ((EditText) login.findViewById(R.id.et_username)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.notice_checkbox).performClick();
        AppConfig.leaguerStatus = 0;
        AppConfig.demandNum = -1;
        AppConfig.cartNum = -1;
        Logger.enabled = true; // the health gift's reply only logs
        login.findViewById(R.id.btn_login).performClick();
        await(UserUtils::isLoggedIn);
        ShadowLockedCookieManager.awaitWrites();
        // what the sign-in asks next: the membership (the home tab of the member's kind), the cart's
        // count, the device's cart moved to the user and the health gift, whose reply is only logged
        await(() -> AppConfig.leaguerStatus != 0 && AppConfig.demandNum >= 0 && AppConfig.cartNum >= 0
                && ShadowLog.getLogsForTag("zaltavan").stream().anyMatch(log -> log.msg.startsWith("查询健康礼接口调用")));
    }

    /** Runs the main looper, its clock going on, until done holds: the requests answer on their own threads. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return texts.toString();
    }
}
