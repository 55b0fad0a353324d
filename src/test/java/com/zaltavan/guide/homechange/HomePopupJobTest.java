package com.zaltavan.guide.homechange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.LoadingActivity;
import com.zaltavan.NewLoginActivity;
import com.zaltavan.R;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.guide.homechange.view.HealthGiftDialog;
import com.zaltavan.guide.homechange.view.NewUserGiftDialog;
import com.zaltavan.guide.homechange.view.NewUserRedDialog;
import com.zaltavan.guide.homechange.view.OldPersonCouponDialog;
import com.zaltavan.ui.MainActivity;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.ShadowLockedCookieManager;
import com.zaltavan.util.UserUtils;
import com.zaltavan.util.ZaltaVanApplication;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/**
 * The home's pop-ups for the signed-in user: the health gift shows until the user closes it, the
 * new-user gift while the user's tip setting is on (the sign-in sends it; its image turns it off).
 * The new-user red packet's icon (a floor of the server's) signs a signed-out user in, and the
 * sign-in's result reaches the home, which claims the new-user coupons once.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePopupJobTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() {
        // before the application: it sets up the network client in onCreate
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @After
    public void signOut() {
        AppConfig.userGlToken = "";
    }

    @Test
    public void giftShowsUntilClosedAndTheNewUserGiftUntilTaken() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "6b3f0d2a9e8c7154");
        signIn(IntentUtils.buildIntent(app, R.string.host_login));
        ZaltaVanApplication.initialized = false;
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, launch(app)).setup();
        await(() -> shown(OldPersonCouponDialog.class) == 1);
        assertEquals(1, shown(HealthGiftDialog.class));
        assertEquals(1, shown(NewUserGiftDialog.class));

        dialog(HealthGiftDialog.class).findViewById(R.id.img_close).performClick();
        dialog(NewUserGiftDialog.class).findViewById(R.id.new_user_imageview).performClick();
        assertEquals("yyw:///coupon", shadowOf(app).getNextStartedActivity().getDataString());
        await(() -> server.calls().contains("/coupon/closeHealthCeremonyLayer")
                && server.calls().contains("/xpassport/updateUserSet"));
        awaitUnionPayCheck();
        close(first);

        // the next sign-in and home: neither gift again
        signIn(IntentUtils.buildIntent(app, R.string.host_login));
        ZaltaVanApplication.initialized = false;
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, launch(app)).setup();
        await(() -> shown(OldPersonCouponDialog.class) == 2);
        assertEquals(1, shown(HealthGiftDialog.class));
        assertEquals(1, shown(NewUserGiftDialog.class));
        awaitUnionPayCheck();
        close(second);
    }

    @Test
    public void redPacketSignsInAndTheHomeClaimsTheNewUserCouponsOnce() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "1d7c4e9a0b6f2835");
        launch(app); // the first start after install signs in first
        ZaltaVanApplication.initialized = false;
        ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class, launch(app)).setup();
        MainActivity home = opened.get();
        await(() -> server.calls().contains("/mobile/homepage/getNewlayermodel"));
        idle();
        // the red packet's icon does nothing till the home's floors reply is in, which brings its
        // new-user floor with the search box's word: it is tapped once the box shows that word
        TextView searchWord = home.findViewById(R.id.tv_search_content);
        await(() -> "ibuprofen".contentEquals(searchWord.getText()));

        signInFromRedPacket(home);
        await(() -> ShadowDialog.getLatestDialog() instanceof NewUserRedDialog);
        RecyclerView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        assertEquals(2, coupons.getAdapter().getItemCount());

        // signed out and in again from the red packet: claimed already
        AppConfig.userGlToken = "";
        signInFromRedPacket(home);
        await(() -> Collections.frequency(server.calls(), "/promotion/drugFission/queryNewUserHealthCouponList") == 2
                && "已经领取过了，快去使用吧".equals(toast()));
        idle();
        assertEquals(1, shown(NewUserRedDialog.class));
        awaitUnionPayCheck();
        close(opened);
    }

    /**
     * Closes the home as the system would once the user leaves it, so its sign-in receiver goes; its
     * pause uploads the floors' exposures, whose reply empties the exposure store.
     */
    private static void close(ActivityController<MainActivity> home) throws InterruptedException {
        home.destroy();
        await(() -> HomeChangeUploadStatisticeHelp.getInstance().getStatisticeValue().isEmpty());
    }

    /** The text of the latest toast, also of one shown with its own view (utilcode's ToastUtils). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView message = toast == null || toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message == null ? ShadowToast.getTextOfLatestToast() : message.getText().toString();
    }

    /**
     * The home asks for the phone's UnionPay payment info 5 s (of the wall clock) after it opens;
     * the answer marks the application initialised. The flag is the process's, so the test clears
     * it before it opens the home.
     */
    private static void awaitUnionPayCheck() throws InterruptedException {
        for (int i = 0; i < 300 && !ZaltaVanApplication.initialized; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertTrue(ZaltaVanApplication.initialized);
    }

    /** Taps the red packet's icon, signs in on the login screen it opens and hands the result back. */
    private static void signInFromRedPacket(MainActivity home) throws InterruptedException {
        home.findViewById(R.id.img_newuser_reds_homechange).performClick();
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(HomeChangeFragment.HOME_CHANGE_JUMP_LOGIN_REQUEST, login.requestCode);
        signIn(new Intent(login.intent));
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, null);
    }

    /** Signs zhangsan in on the login screen of the intent, by account and password. */
    private static void signIn(Intent intent) throws InterruptedException {
        AppConfig.userGlToken = "";
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, intent).setup().get();
        ((RadioGroup) login.findViewById(R.id.switch_login)).check(R.id.no_password_login);
        ((EditText) login.findViewById(R.id.et_username)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.notice_checkbox).performClick();
        Thread.sleep(1500); // past the login button's double-click guard (1.4 s of the wall clock, kept across screens)
        login.findViewById(R.id.btn_login).performClick();
        await(UserUtils::isLoggedIn);
        ShadowLockedCookieManager.awaitWrites();
        idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the sign-in opens after it is not followed here
        }
    }

    private static long shown(Class<? extends Dialog> type) {
        return ShadowDialog.getShownDialogs().stream().filter(type::isInstance).count();
    }

    private static Dialog dialog(Class<? extends Dialog> type) {
        return ShadowDialog.getShownDialogs().stream().filter(type::isInstance).findFirst().get();
    }

    /** The launcher's next screen (it shows the start-up picture for its time first). */
    private static Intent launch(Application app) throws InterruptedException {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
