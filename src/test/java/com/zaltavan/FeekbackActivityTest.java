package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltavan.config.ServerAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/**
 * The older feedback screen: an empty opinion is refused on the screen; a filled one is posted
 * (get.feedback), thanked for, and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FeekbackActivityTest {

    private ShopServer server;

    @Before
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9a4c2e7f1b3d5068");
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void filledOpinionIsPostedAndThanked() throws Exception {
        FeekbackActivity screen = Robolectric.buildActivity(FeekbackActivity.class).setup().get();
        screen.findViewById(R.id.feekback_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("提交意见内容不能为空！", toastText());

        ((EditText) screen.findViewById(R.id.feekback_edit)).setText("搜索结果太少");
        ((EditText) screen.findViewById(R.id.feekback_contact)).setText("13800000000");
        screen.findViewById(R.id.feekback_btn).performClick();
        for (int i = 0; i < 400 && !screen.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        assertEquals("提交成功，谢谢对药网的支持，我们会及时回复您的意见，谢谢!", toastText());
    }

    /** The screen's toasts (utilcode's ToastUtils) carry their text in a view of their own. */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }
}
