package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.api.vo.MessageGroup;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.module.messagebox.MessageBoxCouponDB;
import com.zaltavan.module.messagebox.MessageBoxInfo;
import com.zenlavel.android.net.Venus;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import e.k.a.DatabaseHelper;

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
 * kept on the device is listed as the coupon group, with its text.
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
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void keptCouponReminderIsListed() throws Exception {
        DatabaseHelper helper = DatabaseHelper.create(new DatabaseHelper.Builder(RuntimeEnvironment.getApplication()).setMode(2));
        long now = System.currentTimeMillis();
        MessageBoxInfo info = new MessageBoxInfo();
        info.setTitle("coupon");
        helper.v(Collections.singletonList(new MessageBoxCouponDB(1, "3", "优惠提醒", "满99减10券即将到期",
                now + 86400000L, now, info, 0, false, false, "")));

        ActivityController<MessageBoxActivity> screen = Robolectric.buildActivity(MessageBoxActivity.class).setup();
        ListView list = screen.get().findViewById(R.id.message_box_list);
        await(() -> list.getAdapter().getCount() > 0);

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("3", ((MessageGroup) list.getAdapter().getItem(0)).getMessageType());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("满99减10券即将到期", ((TextView) row.findViewById(R.id.message_group_content)).getText().toString());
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
