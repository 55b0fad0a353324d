package com.calsario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.calsario.bean.StatisticBean;
import com.zaltavan.config.ServerAddress;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ShopServer;

/**
 * Page views and clicks reach the statistics server with the device and visit they belong to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        // the device's id, as a phone has one
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c0d1e4b5a67");
        Statistics.reset();
        Statistics.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    private Map<String, String> awaitStatistic() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (server.statistics().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, server.statistics().size());
        return server.statistics().get(0);
    }

    @Test
    public void pageViewIsSentWithDeviceAndVisit() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("cururl", "https://www.shop.example/HomeActivity");
        params.put("PageCode", "home");
        Statistics.trackPageView(params);

        Map<String, String> sent = awaitStatistic();
        assertEquals("home", sent.get("PageCode"));
        assertEquals("none", sent.get("action"));
        assertEquals(DeviceInfo.deviceId, sent.get("uuid"));
        assertTrue(sent.get("visitid").length() == 4);
    }

    @Test
    public void clickIsSentWithItsParameters() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "click");
        params.put("itemId", "1001");
        Statistics.trackPageView(params);

        Map<String, String> sent = awaitStatistic();
        assertEquals("click", sent.get("action"));
        assertEquals("1001", sent.get("itemId"));
    }

    @Test
    public void pageWithCreateTimeZeroIsNotSent() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageCreateTime", "0");
        Statistics.trackPageView(params);
        Thread.sleep(300);

        assertTrue(server.statistics().isEmpty());
    }

    @Test
    public void answerOfTheStatisticsServerComesBack() throws Exception {
        final StatisticBean[] answer = new StatisticBean[1];
        HashMap<String, String> params = new HashMap<>();
        params.put("PageCode", "cart");
        Statistics.trackPage(params, RuntimeEnvironment.getApplication(), new Observer<StatisticBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(StatisticBean bean) {
                answer[0] = bean;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(server.calls().toString(), answer[0]);
        assertEquals("0", answer[0].code);
        assertEquals("cart", awaitStatistic().get("PageCode"));
    }

    @Test
    public void aDeviceWithoutAnAndroidIdStillGetsAnId() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        app.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE).edit().clear().commit();
        UUID before = DeviceIdProvider.deviceUuid;
        DeviceIdProvider.deviceUuid = null;
        try {
            UUID id = new DeviceIdProvider(app).getDeviceUuid();
            assertEquals(id.toString(), app.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE).getString("device_id", null));
        } finally {
            DeviceIdProvider.deviceUuid = before;
        }
    }
}
