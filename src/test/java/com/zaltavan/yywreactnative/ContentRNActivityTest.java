package com.zaltavan.yywreactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import com.facebook.react.ReactRootView;
import com.zaltavan.cart.CartSyncManager;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.listeners.TextAndIndexListener;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

/**
 * An RN page on the React Native host stand-in, in the app (its React Native host and the cart
 * count of the page's bottom bar): the link's query parameters become the page's extras and the
 * bundle's root view is mounted in the page's container.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRNActivityTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() {
        // before the application, which points its network client at the setting
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void linkParametersReachThePageAndTheRootViewIsMounted() throws InterruptedException {
        // the bottom bar's cart count replies (one as its view is set, one on resume) reach the cart's
        // count listeners
        AtomicInteger counts = new AtomicInteger();
        TextAndIndexListener counted = new TextAndIndexListener() {
            @Override
            public void onIndexChanged(int index) {
                counts.incrementAndGet();
            }

            @Override
            public void onTextChanged2(String letter) {
            }
        };
        CartSyncManager.instance.addListener(counted);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentRNActivity.class);
        intent.setData(Uri.parse("yyw:///content?activityId=9"));
        ContentRNActivity activity = Robolectric.buildActivity(ContentRNActivity.class, intent).setup().get();

        assertEquals("9", activity.getIntent().getStringExtra("activityId"));
        FrameLayout container = activity.findViewById(RnViewIds.rnContainer);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof ReactRootView);
        // the bottom bar asks the shop for its cart count (on the client's own thread)
        for (int i = 0; i < 100 && !server.calls().contains("/shoppingcart/cartnum"); i++) {
            Thread.sleep(50);
        }
        assertTrue(server.calls().contains("/shoppingcart/cartnum"));
        for (int i = 0; i < 200 && counts.get() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        CartSyncManager.instance.removeListener(counted);
        assertEquals(2, counts.get());
    }
}
