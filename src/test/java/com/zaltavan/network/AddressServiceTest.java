package com.zaltavan.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.provider.Settings;


import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.zaltavan.AddressUpdateService;
import com.zaltavan.bean.AddressVO;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.library.log.Logger;
import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.ShopServer;

/**
 * The Venus client against the server replacement: signed requests, parsed answers, and the
 * signature error path through the error handlers. The area sync service that it serves runs in the
 * foreground under a notification of a channel it made, as Android 8 and later ask.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressServiceTest {

    private ShopServer server;

    @Before
    public void setUp() {
        // the client's error log sends the device's code, which the first screen's statistics collect
        // from the phone's Android ID
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "3b8e0f2a6c1d4957");
        com.calsario.DeviceInfo.getInstance(RuntimeEnvironment.getApplication()).collectDeviceInfo();
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
        // the application's start asked its React Native host for its context, which the host makes on
        // the main looper: it is made here, as the app's first idle makes it
        ReactInstanceManager react = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(react.getCurrentReactContext());
    }

    @After
    public void tearDown() {
        Logger.enabled = false;
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void areaSyncServiceRunsUnderANotificationOfAChannelItMade() {
        AddressUpdateService sync = Robolectric.buildService(AddressUpdateService.class).create().get();

        Notification shown = shadowOf(sync).getLastForegroundNotification();
        assertNotNull(sync.getSystemService(NotificationManager.class).getNotificationChannel(shown.getChannelId()));
        assertNotNull(shown.getSmallIcon());
    }

    @Test
    public void signedRequestReachesServerAndAnswerIsParsed() {
        List<AddressVO> addresses = new AddressService().getAddressList().blockingFirst();

        assertEquals(1, addresses.size());
        assertEquals("Shanghai", addresses.get(0).cityName);
        assertEquals(1, addresses.get(0).isDefault);
        assertEquals("/address/addressList", server.calls().get(server.calls().size() - 1));
    }

    @Test
    public void savedAddressShowsInTheList() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("cityName", "Hangzhou");
        Result<String> result = new Result<>();
        new AddressService().editAddress(params, result);
        result.await();

        assertNull(result.error);
        assertEquals(2, new AddressService().getAddressList().blockingFirst().size());
    }

    @Test
    public void signatureErrorGoesToTheErrorHandlerAndThenToTheListener() throws Exception {
        server.setSignKey("another key");
        // the error's report to the client log collection answers only in the app's log, which is
        // written once it is switched on
        Logger.enabled = true;
        Map<String, String> params = new HashMap<>();
        params.put("cityName", "Hangzhou");
        Result<String> result = new Result<>();
        new AddressService().editAddress(params, result);
        result.await();

        assertEquals("000000000003", result.error);
        // the signature handler fetched a new key before the one retry
        assertTrue(server.calls().contains("/mobile/getkey"));
        assertEquals(2, server.calls().stream().filter("/address/editAddress"::equals).count());
        server.setSignKey("");
        assertEquals(1, new AddressService().getAddressList().blockingFirst().size());
        long end = System.currentTimeMillis() + 10000;
        while (!logReported() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer to the log report", logReported());
    }

    private static boolean logReported() {
        return ShadowLog.getLogsForTag("zaltavan").stream().anyMatch(log -> log.msg.startsWith("日志上报"));
    }

    private static final class Result<T> implements ApiListener<T> {
        volatile boolean done;
        volatile String error;

        @Override
        public void onSuccess(T body) {
            done = true;
        }

        @Override
        public void onError(String sysErrorCode, String rtnCode, Throwable t) {
            error = sysErrorCode == null ? String.valueOf(t) : sysErrorCode;
            done = true;
        }

        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue("no answer", done);
        }
    }
}
