package com.facebook.react;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zaltavan.R;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.util.IntentUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ShopServer;

/**
 * A React Native page under the native bottom bar: its 'my' tab opens the account screen, as the
 * bottom bar of the other screens does.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactNativetActivityTest {

    private static ShopServer server;

    public static class Page extends ReactNativetActivity {
        @Override
        protected YYWRNScript getScript() {
            return null;
        }
    }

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
    public void myTabOpensTheAccountScreen() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();

        page.findViewById(R.id.my).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(IntentUtils.buildIntent(page, R.string.host_mine).getData(), next.getData());
    }
}
