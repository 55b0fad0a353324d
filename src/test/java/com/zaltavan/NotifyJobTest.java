package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.zaltavan.util.AppConfig;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.module.notify.CheckNotifyService;
import com.zaltavan.module.notify.NotifyItem;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.PreferenceStore;
import com.zenlavel.android.net.Venus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

/**
 * Medication reminders: the list (host notify) adds a reminder through its add screen, which the
 * server keeps and the alarms ring; the reminder service notifies a due reminder; a reminder notice
 * (host notice) shows the usage of its products.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyJobTest {

    /** One server for the class: the reminder requests' client, once made, keeps its address. */
    private static ShopServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // the statistics started on resume read the device's Android id
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "7b1d3f5e9a2c4086");
        if (server == null) {
            server = ShopServer.start(0);
        }
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(app, ServerAddress.apiBaseUrl(), "test", null);
        // signed in: the screens read the user's token from the app's preferences
        app.getSharedPreferences("com.zaltavan.appinfo", 0).edit().putString("glToken", "token-1").commit();
        DbUtils.create(app).deleteAll(NotifyItem.class);
    }

    @After
    public void tearDown() {
        AppConfig.userGlToken = "";
        System.clearProperty(ServerAddress.SETTING);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    @Test
    public void addedReminderIsListedKeptByServerAndScheduled() throws Exception {
        NotifyActivity list = Robolectric.buildActivity(NotifyActivity.class, IntentUtils.buildIntent(app, R.string.host_notify)).setup().get();
        // the list's answer keeps the key of the list it gave
        await(() -> !"".equals(PreferenceStore.getPreference(app, "notify_sign_key", "")));
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());

        list.findViewById(R.id.add_btn).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        AddNotifyActivity add = Robolectric.buildActivity(AddNotifyActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.add_notify_name)).setText("维生素C");
        ((EditText) add.findViewById(R.id.add_notify_time)).setText("08:30");
        add.findViewById(R.id.add_notify_save).performClick();
        await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());

        ListView rows = list.findViewById(R.id.swipe_list_view);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(1, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());

        // a list opened later has it from the server
        DbUtils.create(app).deleteAll(NotifyItem.class);
        NotifyActivity again = Robolectric.buildActivity(NotifyActivity.class, IntentUtils.buildIntent(app, R.string.host_notify)).setup().get();
        ListView againRows = again.findViewById(R.id.swipe_list_view);
        await(() -> againRows.getAdapter() != null && againRows.getAdapter().getCount() == 1);
        View row = againRows.getAdapter().getView(0, null, againRows);
        assertEquals("维生素C", ((TextView) row.findViewById(R.id.notify_item_name)).getText().toString());
        assertEquals("08:30", ((TextView) row.findViewById(R.id.notify_item_time)).getText().toString());
    }

    @Test
    public void dueReminderIsNotified() throws Exception {
        String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        NotifyItem item = new NotifyItem();
        item.setDrugName("维生素C");
        item.setTime(now);
        DbUtils.create(app).saveOrUpdate(item);

        Robolectric.buildService(CheckNotifyService.class, new Intent().putExtra("time", now)).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void noticeShowsItsProductsAndOpensTheReminders() throws Exception {
        Intent intent = IntentUtils.buildIntent(app, R.string.host_notice).putExtra("data", "1001");
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        LinearLayout content = notice.findViewById(R.id.content);
        await(() -> content.getChildCount() == 1);
        assertEquals("Vitamin C tablets 100 pcs",
                ((TextView) content.getChildAt(0).findViewById(R.id.name_text_view)).getText().toString());

        notice.findViewById(R.id.confirm_btn).performClick();
        assertEquals(NotifyActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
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
