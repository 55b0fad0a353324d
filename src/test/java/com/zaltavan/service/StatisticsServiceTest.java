package com.zaltavan.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import com.calsario.Statistics;
import com.calsario.bean.StatisticBean;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.guide.searchresult.ServiceBridge;

import io.reactivex.rxjava3.observers.TestObserver;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.track.ClickTracker;
import server.ShopServer;

/**
 * The pages' clicks (an item, or an item at a position such as a tab) and exposures (the items
 * shown) go to the statistics server through the statistics service that the router hands out as
 * "helper".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsServiceTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "statistics-test");
        // as the application does at its start
        Statistics.reset();
        Statistics.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void clicksReachTheStatisticsServer() throws Exception {
        ClickTracker.getInstance().trackClick("I0220");
        Map<String, String> click = awaitStatistic(1);
        assertEquals("click", click.get("action"));
        assertEquals("I0220", click.get("itemId"));

        ClickTracker.getInstance().trackClick("I5010", "2");
        Map<String, String> tab = awaitStatistic(2);
        assertEquals("I5010", tab.get("itemId"));
        assertEquals("2", tab.get("itemPosition"));
    }

    @Test
    public void exposureKeepsItsActionAndItems() throws Exception {
        ServiceBridge.exposeItem("[{\"itemId\":\"1001\"}]", RuntimeEnvironment.getApplication(),
                new TestObserver<StatisticBean>());
        Map<String, String> exposure = awaitStatistic(1);
        assertEquals("exposure", exposure.get("action"));
        assertEquals("[{\"itemId\":\"1001\"}]", exposure.get("exposureJson"));
    }

    private Map<String, String> awaitStatistic(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (server.statistics().size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(count, server.statistics().size());
        return server.statistics().get(count - 1);
    }
}
