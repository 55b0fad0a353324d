package com.zaltavan.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavan.config.ServerAddress;
import com.zenlavel.android.net.Venus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/** The category screen's left pane: its first-level categories come from the server. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListFragmentTest {

    @Before
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9a4c2e7f1b3d5068");
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.SETTING);
    }

    /** With no server to reach, the pane says that loading failed. */
    @Test
    public void failedLoadIsTold() throws Exception {
        ShopServer gone = ShopServer.start(0);
        gone.stop();
        System.setProperty(ServerAddress.SETTING, gone.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
        Robolectric.buildActivity(CategoryActivity.class).setup();
        for (int i = 0; i < 400 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Toast toast = ShadowToast.getLatestToast();
        assertTrue("no message", toast != null);
        assertEquals("网络不佳，请检查您的网络设置哦~",
                ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString());
    }
}
