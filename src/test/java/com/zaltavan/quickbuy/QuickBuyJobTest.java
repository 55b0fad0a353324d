package com.zaltavan.quickbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.NewMyZaltaVanActivity;
import com.zaltavan.R;
import com.zaltavan.api.vo.ContentBeanVO;
import com.zaltavan.config.AppConfig;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.newproduct.ClientCalls;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.ZaltaVanApplication;
import com.zaltavan.zzp.ZzpActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ShopServer;

/**
 * Quick buy: the app config the splash screen fetches carries the quick-buy entries; the account
 * centre's welfare entry opens the quick-buy dialog, which lists them, and its find-medicine entry
 * opens the find-medicine screen.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickBuyJobTest {

    private static ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @After
    public void tearDown() {
        ZaltaVanApplication.configJson = null;
    }

    @Test
    public void welfareEntryOpensTheQuickBuyDialog() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d1f3b7a9c2e4086");
        // as the splash screen fetches it at the start
        AppConfig.getInstance(app).fetchRemoteUrls();
        NewMyZaltaVanActivity centre = Robolectric.buildActivity(NewMyZaltaVanActivity.class,
                IntentUtils.buildIntent(app, R.string.host_mine)).setup().get();
        RecyclerView welfare = centre.findViewById(R.id.rv_walface_center);
        await(() -> welfare.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder entry = welfare.getAdapter().createViewHolder(welfare, welfare.getAdapter().getItemViewType(0));
        welfare.getAdapter().bindViewHolder(entry, 0);
        entry.itemView.performClick();

        QuickBuyDialog dialog = (QuickBuyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView entries = dialog.findViewById(R.id.rv_quickly_consult);
        assertEquals(3, entries.getAdapter().getItemCount());
        RecyclerView.ViewHolder findDrugs = entries.getAdapter().createViewHolder(entries, 0);
        entries.getAdapter().bindViewHolder(findDrugs, 2);
        TextView action = findDrugs.itemView.findViewById(R.id.tv_action_name);
        assertEquals("去找药", action.getText().toString());
        action.performClick();
        assertEquals(ZzpActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        // the signed-out centre's comment check fails, and the app sends the server its error report
        await(() -> server.clientLogs().stream().anyMatch(log -> String.valueOf(log).contains("couldComment"))
                && !ClientCalls.inFlight("mobile/logCollect/clientLogCollect"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void centreEntryLinkWithRnInItsKeywordOpensItsPage() {
        Activity centre = Robolectric.buildActivity(Activity.class).setup().get();
        ContentBeanVO entry = new ContentBeanVO();
        entry.triggerType = 9;
        entry.triggerValue = "yaowang://searchfeedback?keyword=cornflour";
        HomeClickTracker.handleClick(centre, entry, 200038, -1);
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals("yaowang://searchfeedback", opened.getDataString());
        assertEquals("cornflour", opened.getStringExtra("KEYWORD"));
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
