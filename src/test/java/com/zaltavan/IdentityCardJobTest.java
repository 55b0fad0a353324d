package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.IntentUtils;
import com.zenlavel.android.net.Venus;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ShopServer;

/**
 * A signed-in user's identity cards (host idcard_manage, from the account centre): the list shows
 * the server's card; its title button opens the add screen (host idcard_operation), whose saved
 * card the list shows when it comes back; a card's delete button, confirmed, deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityCardJobTest {

    private ShopServer server;

    @Before
    public void setUp() {
        // the statistics started on resume read the device's Android id
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "7a3c9e1f5b2d8064");
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
        // the session a sign-in keeps, which each screen reads back
        RuntimeEnvironment.getApplication().getSharedPreferences("com.zaltavan.appinfo", 0).edit()
                .putString("glToken", "gl-9101-1").commit();
    }

    @After
    public void tearDown() {
        AppConfig.userGlToken = "";
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void addedCardIsSavedAndListedAndDeletedOnConfirm() throws Exception {
        IdentityCardManageActivity list = Robolectric.buildActivity(IdentityCardManageActivity.class,
                IntentUtils.buildIntent(RuntimeEnvironment.getApplication(), R.string.host_idcard_manage)).setup().get();
        ListView cards = list.findViewById(R.id.lv_idcard);
        await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);

        list.findViewById(R.id.title_right_layout).performClick();
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(IdentityCardOperationActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(add, 0).activityInfo.name);
        IdentityCardOperationActivity operation = Robolectric.buildActivity(IdentityCardOperationActivity.class, new Intent(add)).setup().get();
        ((EditText) operation.findViewById(R.id.idcard_name_et)).setText("Wang Fang");
        ((EditText) operation.findViewById(R.id.idcard_num_et)).setText("310104198807126028");
        operation.findViewById(R.id.idcard_save_btn).performClick();
        await(operation::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(operation).getResultCode());

        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        await(() -> cards.getAdapter().getCount() == 2);
        TextView name = cards.getAdapter().getView(1, null, cards).findViewById(R.id.idcard_name_tv);
        assertEquals("Wang Fang", name.getText().toString());

        // a card's delete button asks first; the dialog's confirm deletes it at the server
        cards.getAdapter().getView(0, null, cards).findViewById(R.id.idcard_delete_iv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确认要删除该证件信息吗?", ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
        confirm.findViewById(R.id.dialog_btn_two).performClick();
        await(() -> cards.getAdapter().getCount() == 1);
        name = cards.getAdapter().getView(0, null, cards).findViewById(R.id.idcard_name_tv);
        assertEquals("Wang Fang", name.getText().toString());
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
