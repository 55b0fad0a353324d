package com.jallelia.spileboard.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import com.valvabex.hybridframe.base.Cache;
import com.zaltavan.R;
import com.zaltavan.config.ServerAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/**
 * The payment SDK demo as its own program: MyApplication starts the plugin board, PluginActivity
 * shows the demo chosen by the intent, and starting a plugin asks the board's permission server
 * first; without its approval (rCode 1000) the refusal is shown and no plugin opens. The cashier
 * demo makes its order at the payment gateway and gets the order number back; the flower card demo
 * keeps its fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PluginActivityTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() {
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The board starts two seconds after the application. */
    private static void letTheBoardStart() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static PluginActivity open(int pluginId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PluginActivity.class);
        intent.putExtra(PluginActivity.EXTRA_PLUGIN_ID, pluginId);
        return Robolectric.buildActivity(PluginActivity.class, intent).setup().get();
    }

    @Test
    public void applicationStartsTheBoardAndTheActivityShowsTheChosenDemo() {
        letTheBoardStart();
        assertNotNull(Cache.getCache_object("VTransferStation"));

        PluginActivity activity = open(PluginActivity.PLUGIN_ID_CREDIT);

        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.plugin_container);
        assertTrue(shown instanceof CreditCardFragment);
        assertEquals("信用卡", activity.getTitle().toString());

        // the flower card demo keeps its edited fields for the next opening
        PluginActivity flowerCard = open(PluginActivity.PLUGIN_ID_FLOWER_CARD);
        ((EditText) flowerCard.findViewById(R.id.licai_flower_pageTitle)).setText("花样卡");
        flowerCard.finish();
        EditText title = open(PluginActivity.PLUGIN_ID_FLOWER_CARD).findViewById(R.id.licai_flower_pageTitle);
        assertEquals("花样卡", title.getText().toString());
    }

    @Test
    public void startingAPluginWaitsForThePermissionServer() throws Exception {
        letTheBoardStart();
        PluginActivity activity = open(PluginActivity.PLUGIN_ID_LOGIN);
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.plugin_container);
        assertTrue(shown instanceof LoginFragment);

        shown.getView().findViewById(R.id.fm_plugin_start).performClick();
        for (int i = 0; i < 150 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // the demo's placeholder RSA key signs nothing, and the board refuses unsigned data
        assertEquals("签名为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void cashierCreatesAnOrderAtTheGatewayAndShowsItsNumber() throws Exception {
        letTheBoardStart();
        PluginActivity activity = open(PluginActivity.PLUGIN_ID_CASHIER);
        activity.findViewById(R.id.fragment_cashier_create_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment order = activity.getFragmentManager().findFragmentById(R.id.plugin_container);
        assertTrue(order instanceof OrderFragment);
        assertEquals(com.jallelia.spileboard.demo.Config.MERCHANT_NO, ((EditText) activity.findViewById(R.id.activity_order_merchant_no)).getText().toString());

        ((EditText) activity.findViewById(R.id.activity_order_amount)).setText("0.01");
        activity.findViewById(R.id.activity_order_create).performClick();
        for (int i = 0; i < 150 && activity.getFragmentManager().findFragmentById(R.id.plugin_container) == order; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.plugin_container) instanceof CashierFragment);
        List<Map<String, String>> made = server.payGateOrders();
        assertEquals("0.01", made.get(made.size() - 1).get("orderAmount"));
        assertEquals(made.get(made.size() - 1).get("orderTraceNo"),
                ((EditText) activity.findViewById(R.id.fragment_cashier_orderid)).getText().toString());
        assertEquals(activity.getString(R.string.dialog_create_order_success), ShadowToast.getTextOfLatestToast());
    }
}
