package com.zaltavan.guide.homechange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.sankuai.waimai.router.Router;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.guide.entity.CartNumEntity;
import com.zaltavan.service.AppInfoService;
import com.zaltavan.util.AppConfig;
import com.zenlavel.android.net.Venus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.TestObserver;
import server.ShopServer;

/**
 * The home cart badge: with no cart key yet, the home presenter takes one from the server through
 * the app info service ("base_info"), keeps it there for the next calls, and reads that cart's count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CartPresenterTest {

    private ShopServer server;

    @Before
    public void setUp() {
        // as the library's own file provider does when the app starts
        Utils.init(RuntimeEnvironment.getApplication());
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void cartCountTakesACartKeyAndKeepsIt() throws Exception {
        AppConfig.userGlToken = "";
        AppConfig.demandCartKey = "";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<CartNumEntity> counts = new ArrayList<>();

        new CartPresenter(activity).getCartNum(new Observer<CartNumEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CartNumEntity entity) {
                counts.add(entity);
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onComplete() {
            }
        });
        for (int i = 0; i < 200 && counts.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(0, counts.get(0).totalItemCount);
        String cartKey = AppConfig.demandCartKey;
        assertTrue(cartKey, cartKey.startsWith("cart-"));
        AppInfoService service = Router.getService(AppInfoService.class, "base_info");
        assertEquals(cartKey, service.getAppGlobalInfo(activity).get("cartKey"));
        assertEquals(0, service.getAppGlobalInfo(activity).get("ecUserId"));
    }

    @Test
    public void addingToTheCartWithNoCartKeyKeepsTheKeyItTook() throws Exception {
        AppConfig.userGlToken = "";
        AppConfig.demandCartKey = "";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestObserver<CartNumEntity> added = new TestObserver<>();

        new CartPresenter(activity).addCart("1001", "2", added);
        for (int i = 0; i < 200 && added.values().isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        added.assertNoErrors();
        assertEquals(2, added.values().get(0).totalItemCount);
        assertTrue(AppConfig.demandCartKey, AppConfig.demandCartKey.startsWith("cart-"));
    }
}
