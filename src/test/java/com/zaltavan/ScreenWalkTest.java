package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.util.UserUtils;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.ShopServer;

/**
 * A user's way in on a 360 x 740 dp phone, by touch from the first screen: the sign-in screen after
 * install, signing in, the home it opens and each of its tabs. Each screen's controls and
 * texts are there to see and touch: none is 0 px, off the screen or under another control.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = ShadowRemovingDialogActivity.class)
public class ScreenWalkTest {

    private static ShopServer server;
    private Application app;

    @BeforeClass
    public static void startServer() {
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void fromTheStartEachScreenCanBeSeenAndTouched() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a17a2d3c0ffee01");

        // the first start after install signs in first, by a code sent to the phone
        Activity login = next(launch());
        check(login);
        tap(login, R.id.et_tel);
        ((EditText) login.findViewById(R.id.et_tel)).setText("13800000001");
        tap(login, R.id.btn_get_code);
        await(() -> server.smsSentTo("13800000001") != null);
        tap(login, R.id.et_code);
        ((EditText) login.findViewById(R.id.et_code)).setText(server.smsSentTo("13800000001"));
        tap(login, R.id.notice_checkbox);
        check(login);
        tap(login, R.id.btn_login);
        await(UserUtils::isLoggedIn);

        // signed in, the screen opens the home; it asks for the location first
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity main = next(shadowOf(app).getNextStartedActivity());
        check(main);
        if (shown(main) != main.getWindow().getDecorView()) {
            tap(main, R.id.cancel);
            check(main);
        }
        // each tab, back on the home after a tab that opens a screen of its own
        for (int tab : new int[] {R.id.navigation_type_btn, R.id.cart_tab, R.id.mine_tab}) {
            tap(main, tab);
            Intent opened = shadowOf(app).getNextStartedActivity();
            check(opened != null ? next(opened) : main);
        }
    }

    /** the launcher's loading screen, until it opens the next screen */
    private Intent launch() throws InterruptedException {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private Activity next(Intent intent) throws InterruptedException {
        if (intent.getComponent() == null) {
            intent.setComponent(app.getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
        }
        try {
            Activity activity = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            settle();
            // its first requests show a loading dialog until they answer
            await(() -> !(shown(activity) != activity.getWindow().getDecorView()
                    && shown(activity).findViewById(android.R.id.progress) != null));
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void check(Activity activity) {
        View root = shown(activity);
        List<String> faults = ScreenCheck.faults(root);
        if (!faults.isEmpty()) {
            StringBuilder views = new StringBuilder();
            ScreenCheck.dump(root, "", views);
            throw new AssertionError(activity.getClass().getSimpleName() + ": " + faults + "\n" + views);
        }
    }

    /** a finger on the control's centre: the window hands the touch to the topmost view there */
    private void tap(Activity activity, int id) throws InterruptedException {
        View root = shown(activity);
        View control = root.findViewById(id);
        assertNotNull(control);
        int[] at = ScreenCheck.center(control);
        View reached = ScreenCheck.touched(root, at);
        assertEquals(ScreenCheck.name(control) + " is not reached by a touch", control, reached);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, at[0], at[1], 0));
        settle();
    }

    /** the dialog the screen shows over itself, or its own window */
    private static View shown(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            return dialog.getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(100);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
