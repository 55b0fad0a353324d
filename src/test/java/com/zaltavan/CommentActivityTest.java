package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaltavan.api.vo.LoginBean;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.network.LoginRepository;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.DeviceInfo;
import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

/**
 * The comment page of a product, with its bottom bar: a signed-in user's tap on the favourite
 * button adds the product to the favourites and tells the other screens (the product page).
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "7d3a1c5e9b2f4086");
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
        DeviceInfo.init(RuntimeEnvironment.getApplication());
        // the password sign-in's session, kept as a sign-in leaves it
        Map<String, Object> account = new HashMap<>();
        account.put("username", "zhangsan");
        account.put("password", "secret1");
        List<String> tokens = new ArrayList<>();
        new LoginRepository().loginByPassword(account, new ApiListener<LoginBean>() {
            @Override
            public void onSuccess(@NonNull LoginBean data) {
                tokens.add(data.getData().getEcUserInfo().getGltoken());
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
            }
        });
        await(() -> !tokens.isEmpty());
        RuntimeEnvironment.getApplication().getSharedPreferences("com.zaltavan.appinfo", 0).edit()
                .putString("glToken", tokens.get(0)).commit();
    }

    @After
    public void tearDown() {
        AppConfig.userGlToken = "";
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void favouringTheProductTellsTheOtherScreens() throws Exception {
        ProductDetailInfo product = new ProductDetailInfo();
        product.id = "1001";
        product.sellerType = "";
        product.materialType = "";
        product.sellType = "";
        product.venderId = "1";
        product.mainImg3 = "";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("isPrescription", 0).putExtra("detailVO", product).putExtra("is_fav", false);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        List<Intent> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent broadcast) {
                sent.add(broadcast);
            }
        }, new IntentFilter("collect_changed_action"));

        assertTrue(activity.findViewById(R.id.new_product_fav).isShown());
        activity.findViewById(R.id.new_product_fav).performClick();
        await(() -> !sent.isEmpty());
        assertEquals("1001", sent.get(0).getStringExtra("productId"));
        assertTrue(sent.get(0).getBooleanExtra("collectStatus", false));
    }

    /** Runs the main looper until done holds: the requests answer on their own thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
