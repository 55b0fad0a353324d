package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltavan.newproduct.ClientCalls;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The older login screen: its views come up after the verify-switch reply, in quick-login mode;
 * the button needs a name and the ticked agreement; a login whose requests fail says so.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        // the statistics started on resume read the device's Android id
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5c1e7a3b9d2f4086");
    }

    @Test
    public void quickLoginNeedsNameAndAgreementAndReportsFailedRequest() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> screen.findViewById(R.id.userland_button_land).hasOnClickListeners());

        View button = screen.findViewById(R.id.userland_button_land);
        assertEquals(View.GONE, screen.findViewById(R.id.userland_password_linear).getVisibility());
        assertFalse(button.isEnabled());

        ((EditText) screen.findViewById(R.id.userland_name_et)).setText("13800138000");
        assertTrue(button.isEnabled());
        screen.findViewById(R.id.userland_protocol_ckbox).performClick();
        assertFalse(button.isEnabled());
        screen.findViewById(R.id.userland_protocol_ckbox).performClick();
        assertTrue(button.isEnabled());

        int toasts = ShadowToast.shownToastCount();
        button.performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        // the screen's toasts (utilcode's ToastUtils) carry their text in a view of their own
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("网络不佳，请检查您的网络设置哦~", toast.getText().toString());
        // each failed request is reported to the app's log collection, which fails as well here
        await(() -> !ClientCalls.inFlight("mobile/logCollect/clientLogCollect"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds: the requests answer on their own thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }
}
