package com.zaltavan.util;

import com.calsario.StatHttpClient;
import com.squareup.picasso.Picasso;
import com.zaltavan.cart.CartManager;
import com.zaltavan.guide.searchresult.ServiceBridge;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The application as Robolectric creates it for each test (it picks Test + the manifest's
 * application class by name). On a phone each start is a new process; here the tests share one,
 * so what the last test left in process-wide fields is cleared first: the image loader's instance
 * (onCreate installs its own as it does on a phone), the device info (bound to the last test's
 * application and its network state), the cart manager (its API client) and the times of the last click, which the fast-click guards (ServiceBridge, the screens' MainActivity)
 * read against a clock that starts anew with each test.
 */
public class TestZaltaVanApplication extends ZaltaVanApplication {

    @Override
    public void onCreate() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
            Field lastClick = ServiceBridge.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.set(null, 0L);
            Field screenLastClick = com.zaltavan.MainActivity.class.getDeclaredField("lastClickTime");
            screenLastClick.setAccessible(true);
            screenLastClick.set(null, 0L);
            Field deviceInfo = DeviceInfo.class.getDeclaredField("instance");
            deviceInfo.setAccessible(true);
            deviceInfo.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        try {
            // the cart's API client is made once, with the network client of its time
            Constructor<CartManager> cart = CartManager.class.getDeclaredConstructor();
            cart.setAccessible(true);
            Field instance = CartManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, cart.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The statistics the test's screens sent, whose answers the app drops, finish before the next test. */
    @Override
    public void onTerminate() {
        try {
            Field executor = StatHttpClient.class.getDeclaredField("executor");
            executor.setAccessible(true);
            ThreadPoolExecutor statistics = (ThreadPoolExecutor) executor.get(null);
            for (int i = 0; i < 400 && statistics != null && statistics.getActiveCount() + statistics.getQueue().size() > 0; i++) {
                Thread.sleep(25);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        super.onTerminate();
    }
}
