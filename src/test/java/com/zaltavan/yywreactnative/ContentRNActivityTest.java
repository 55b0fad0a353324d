package com.zaltavan.yywreactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.FrameLayout;

import com.calsario.DeviceInfo;
import com.facebook.react.ReactRootView;
import com.zaltavan.config.ServerAddress;

import org.junit.After;
import org.junit.Before;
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

    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        // the start's statistics collect the device's id, which the page's client logs carry
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5d1f0a7c9b3e2468");
        DeviceInfo.getInstance(RuntimeEnvironment.getApplication()).collectDeviceInfo();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void linkParametersReachThePageAndTheRootViewIsMounted() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentRNActivity.class);
        intent.setData(Uri.parse("yyw:///content?activityId=9"));
        ContentRNActivity activity = Robolectric.buildActivity(ContentRNActivity.class, intent).setup().get();

        assertEquals("9", activity.getIntent().getStringExtra("activityId"));
        FrameLayout container = activity.findViewById(RnViewIds.rnContainer);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof ReactRootView);
    }
}
