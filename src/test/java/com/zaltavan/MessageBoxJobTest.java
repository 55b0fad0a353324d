package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lidroid.xutils.DbUtils;
import com.zaltavan.api.vo.MessageGroup;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.guide.homechange.HomeChangeUploadStatisticeHelp;
import com.zaltavan.module.messagebox.MessageBoxCouponDB;
import com.zaltavan.module.messagebox.MessageBoxInfo;
import com.zaltavan.ui.MainActivity;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.ShadowLockedCookieManager;
import com.zaltavan.util.UserUtils;
import com.zaltavan.util.ZaltaVanApplication;
import com.zenlavel.android.net.Venus;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ShopServer;

/**
 * The message box of a signed-out user: with no messages from the server, a coupon reminder
 * kept on the device is listed as the coupon group, with its text. Signed in, the server's order
 * messages: a submitted order is an unread message on the home's badge and in the box's order
 * group; opening it marks it read and opens the order.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxJobTest {

    private ShopServer server;

    @Before
    public void setUp() {
        // the statistics started on resume read the device's Android id
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9a4c2e7f1b3d5068");
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
    }

    @After
    public void tearDown() {
        AppConfig.userGlToken = "";
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void keptCouponReminderIsListed() throws Exception {
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(RuntimeEnvironment.getApplication());
        config.setDbVersion(2);
        DbUtils helper = DbUtils.create(config);
        long now = System.currentTimeMillis();
        MessageBoxInfo info = new MessageBoxInfo();
        info.setTitle("coupon");
        helper.saveAll(Collections.singletonList(new MessageBoxCouponDB(1, "3", "优惠提醒", "满99减10券即将到期",
                now + 86400000L, now, info, 0, false, false, "")));

        // the box reads the kept coupon through its message database, which the screen opens on an IO
        // thread as it is created; a list built before it is open has no coupon group
        ActivityController<MessageBoxActivity> screen = Robolectric.buildActivity(MessageBoxActivity.class).create();
        await(() -> screen.get().dbUtils != null);
        screen.start().postCreate(null).resume().visible();
        ListView list = screen.get().findViewById(R.id.message_box_list);
        await(() -> list.getAdapter().getCount() > 0);

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("3", ((MessageGroup) list.getAdapter().getItem(0)).getMessageType());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("满99减10券即将到期", ((TextView) row.findViewById(R.id.message_group_content)).getText().toString());
        // the prescription ad the box asks for as it resumes
        await(() -> screen.get().findViewById(R.id.layoutHeGui).getVisibility() == View.VISIBLE);
    }

    @Test
    public void submittedOrderIsAnUnreadMessageThatOpensTheOrder() throws Exception {
        signIn();
        facade("addProduct", "{\"productId\":\"1001\",\"num\":1}");
        facade("submitOrderEx", "{}");
        JsonArray orders = JsonParser.parseString(server.ordersJson()).getAsJsonArray();
        String orderId = orders.get(orders.size() - 1).getAsJsonObject().get("orderId").getAsString();

        // the home asks for the UnionPay plugin's pay info 5 s after it starts, and its answer marks the
        // application initialised, as in a new process, where it starts unset
        ZaltaVanApplication.initialized = false;
        // the home's badge: the new order's message, the received past order's two (submitted, received)
        // and the sent one's three (submitted, sent, on its way)
        ActivityController<MainActivity> homeScreen = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("yyw:///homepage"))).setup();
        MainActivity home = homeScreen.get();
        TextView badge = home.findViewById(R.id.tv_msg_box);
        await(() -> "6".equals(badge.getText().toString()));
        home.findViewById(R.id.img_msg).performClick();

        ActivityController<MessageBoxActivity> boxScreen = Robolectric.buildActivity(MessageBoxActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        MessageBoxActivity box = boxScreen.get();
        ListView groups = box.findViewById(R.id.message_box_list);
        await(() -> groups.getAdapter().getCount() > 0);
        View group = groups.getAdapter().getView(0, null, groups);
        assertEquals("订单信息", text(group, R.id.message_group_title));
        assertEquals("6", text(group, R.id.message_group_unread));
        shadowOf(groups).performItemClick(0);

        MessageBoxDetalActivity detail = Robolectric.buildActivity(MessageBoxDetalActivity.class,
                shadowOf(box).getNextStartedActivity()).setup().get();
        ListView messages = detail.findViewById(R.id.message_box_detal_list);
        await(() -> messages.getAdapter().getCount() > 0);
        assertEquals("订单已提交", text(messages.getAdapter().getView(0, null, messages), R.id.message_detail_title));
        shadowOf(messages).performItemClick(0);
        // marked read at the server, then the order opens
        await(() -> messages.getAdapter().getView(0, null, messages).findViewById(R.id.message_detail_unread).getVisibility() == View.GONE);
        assertEquals(orderId, shadowOf(detail).getNextStartedActivity().getStringExtra("order_id"));

        // the box, resumed, counts the message read
        boxScreen.pause().resume();
        await(() -> groups.getAdapter().getCount() > 0);
        assertEquals("5", text(groups.getAdapter().getView(0, null, groups), R.id.message_group_unread));
        await(() -> ZaltaVanApplication.initialized);
        // the home goes as the system ends it: its receivers (a later sign-in reloads it) go with it, and
        // its exposures' upload is answered
        homeScreen.destroy();
        await(() -> HomeChangeUploadStatisticeHelp.getInstance().getStatisticeValue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in on the login screen with the server's account. */
    private static void signIn() throws InterruptedException {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class,
                IntentUtils.buildIntent(RuntimeEnvironment.getApplication(), R.string.host_login)).setup().get();
        ((RadioGroup) login.findViewById(R.id.switch_login)).check(R.id.no_password_login);
        ((EditText) login.findViewById(R.id.et_username)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.notice_checkbox).performClick();
        login.findViewById(R.id.btn_login).performClick();
        await(UserUtils::isLoggedIn);
        ShadowLockedCookieManager.awaitWrites();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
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

    /** Runs the main looper until done holds: the message request answers on its own thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
