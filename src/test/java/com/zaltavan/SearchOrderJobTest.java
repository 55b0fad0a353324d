package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.DeviceInfo;
import com.zenlavel.android.net.Venus;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.ShopServer;

/**
 * Order search: from the order list's search bar, a product name typed in the search screen opens
 * the result list, which shows only the server replacement's order holding that product.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchOrderJobTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
        DeviceInfo.init(RuntimeEnvironment.getApplication());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "8e2c6a0b4d1f3579");
        // a signed-in user, as a login leaves it
        RuntimeEnvironment.getApplication().getSharedPreferences("com.zaltavan.appinfo", 0).edit()
                .putString("glToken", "token-1").commit();
    }

    @After
    public void tearDown() {
        AppConfig.userGlToken = "";
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void typedProductNameFindsItsOrderOnly() throws Exception {
        facade("addProduct", "{\"productId\":\"1001\",\"num\":1}");
        facade("submitOrderEx", "{}");
        facade("addProduct", "{\"productId\":\"1005\",\"num\":2}");
        facade("submitOrderEx", "{}");

        ActivityController<OrderActivity> ordersScreen = Robolectric.buildActivity(OrderActivity.class).setup();
        OrderActivity orders = ordersScreen.get();
        orders.findViewById(R.id.ll_search_bar).performClick();
        SearchOrderActivity search = Robolectric.buildActivity(SearchOrderActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        EditText keyword = search.findViewById(R.id.type_keyword_search_edittext);
        // the user taps into the box (Robolectric's activity keeps the focus it is told)
        shadowOf(search).setCurrentFocus(keyword);
        keyword.setText("cough");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent result = shadowOf(search).getNextStartedActivity();
        assertEquals("cough", result.getStringExtra("keyword"));

        ActivityController<SearchOrderResultActivity> foundScreen =
                Robolectric.buildActivity(SearchOrderResultActivity.class, result).setup();
        SearchOrderResultActivity found = foundScreen.get();
        ListView list = found.findViewById(R.id.myorder_list_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        TextView code = list.getAdapter().getView(0, null, list).findViewById(R.id.myorder_code);
        assertEquals("订单号：102", code.getText().toString());

        // the order list behind, loaded with both new orders above the server's two past ones, and
        // the result are closed as the system would when the user goes: their receivers of order
        // changes go with them
        ListView all = orders.findViewById(R.id.myorder_list_listview);
        await(() -> all.getAdapter() != null && (all.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) all.getAdapter()).getWrappedAdapter() : all.getAdapter()).getCount() == 4);
        foundScreen.destroy();
        ordersScreen.destroy();
    }

    @Test
    public void signedOutSearchKeepsItsKeywordThroughTheLogin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.zaltavan.appinfo", 0).edit()
                .remove("glToken").commit();

        SearchOrderResultActivity found = Robolectric.buildActivity(SearchOrderResultActivity.class,
                new Intent().putExtra("keyword", "cough")).setup().get();

        Intent login = shadowOf(found).getNextStartedActivity();
        assertEquals("login", login.getData().getHost());
        assertEquals("cough", login.getStringExtra("keyword"));
    }

    /** Sends a call to the server replacement's central facade, as the older cart screens do. */
    private void facade(String method, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl()
                + "centralmobile/servlet/CentralMobileFacadeServlet").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("methodName=" + method + "&methodBody=" + URLEncoder.encode(body, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }

    /** Runs the main looper until done holds: the order request answers on its own thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
