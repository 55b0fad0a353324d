package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.guide.searchresult.ProductListActivity;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/**
 * Registering a missing drug, as a user gets there: a search with no hits shows the empty row, whose
 * register button opens the registration page (yaowang://searchfeedback) with the search word. The page
 * lists the drug library's drugs for the word; a ticked drug is registered with an 11-digit phone, the
 * server refuses a phone of fewer digits, and a registration closes the results list.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFeedbackJobTest {

    private static ShopServer server;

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

    @Test
    public void aTickedDrugIsRegisteredAndAShortPhoneRefused() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "2b4d6f8a0c1e3957");
        // as the home screen's search box opens it: no product holds the word
        Intent search = new Intent(Intent.ACTION_VIEW, Uri.parse("yyw:///productlist")).putExtra("keyword", "loratadine");
        ProductListActivity results = Robolectric.buildActivity(ProductListActivity.class, search).setup().get();
        RecyclerView rows = results.findViewById(R.id.recycler_view);
        await(() -> laidOut(rows).findViewById(R.id.btn_register) != null);
        rows.findViewById(R.id.btn_register).performClick();
        Intent register = shadowOf(results).getNextStartedActivityForResult().intent;
        assertEquals("loratadine", register.getStringExtra("KEYWORD"));
        SearchFeedbackActivity page = Robolectric.buildActivity(SearchFeedbackActivity.class, new Intent(register)).setup().get();
        RecyclerView drugs = page.findViewById(R.id.recommend_products_rcv);
        await(() -> drugs.getAdapter().getItemCount() == 1);
        View first = laidOut(drugs).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("[Lorin] Loratadine tablets", ((TextView) first.findViewById(R.id.id_productName_tv)).getText().toString());
        first.findViewById(R.id.search_checkbox).performClick();

        // eleven characters, as the page asks, but nine digits: the server refuses it
        EditText phone = page.findViewById(R.id.user_phone);
        phone.setText("138-0013-80");
        page.findViewById(R.id.commit_btn).performClick();
        await(() -> "提交失败！".equals(toast()));
        assertTrue(server.drugRegistrations().isEmpty());

        phone.setText("13800138000");
        page.findViewById(R.id.commit_btn).performClick();
        await(() -> "提交成功！".equals(toast()));
        List<Map<String, String>> kept = server.drugRegistrations();
        assertEquals(1, kept.size());
        assertEquals("86900003", kept.get(0).get("drugs"));
        assertEquals("13800138000", kept.get(0).get("phone"));

        // a second later the page closes with its result, which closes the results list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.isFinishing());
        shadowOf(results).receiveResult(register, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(results.isFinishing());
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The latest toast's text: utilcode's ToastUtils (the failure) carries it in a view of its own. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast != null && toast.getView() != null
                ? ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString()
                : ShadowToast.getTextOfLatestToast();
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
