package com.zaltavan.guide.searchresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.zaltavan.InitActivity;
import com.zaltavan.R;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.library.log.Logger;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import server.ShopServer;

/**
 * A search link opened by the system goes to the splash screen (InitActivity), whose A/B-test
 * call finds the search Q&A experiment on (experiments.json) and keeps it; the search result list it
 * then opens shows the Q&A tab, whose page lists the server's questions for the keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchQaTabTest {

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

    @After
    public void tearDown() {
        Logger.enabled = false;
    }

    @Test
    public void splashKeepsTheQaSwitchAndTheListShowsItsTab() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a17a2d3c0ffee07");
        SPUtils.getInstance().put("is_first_install", false); // sign-in was offered at the first start
        // the start's report to the log collector is answered only in the app's log, written once it is switched on
        Logger.enabled = true;

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yyw://productlist?keyword=ibuprofen"));
        assertEquals(InitActivity.class.getName(), link.resolveActivity(app.getPackageManager()).getClassName());
        Robolectric.buildActivity(InitActivity.class, link).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        Map<String, Intent> started = new HashMap<>();
        await(() -> {
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
                started.put(next.getDataString(), next);
            }
            return started.containsKey("yyw:///home") && started.containsKey("yyw:///productlist");
        });
        assertEquals("EXP_SEARCHQA_RULE1", app.getSharedPreferences("abTestStatus", 0).getString("EXP_SEARCHQA", ""));
        Intent intent = started.get("yyw:///productlist");

        ActivityController<ProductListActivity> opening = Robolectric.buildActivity(ProductListActivity.class, intent).create();
        Set<String> shown = SearchViewCalls.of(opening.get());
        ProductListActivity list = opening.start().postCreate(null).resume().visible().get();
        View tabs = list.findViewById(R.id.rg_tab);
        await(() -> tabs.getVisibility() == View.VISIBLE);
        list.findViewById(R.id.rb_qa).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.fl_qa_container).getVisibility());
        RecyclerView questions = list.findViewById(R.id.fl_qa_container).findViewById(R.id.listRecyclerView);
        List<String> texts = texts(questions);
        assertTrue(texts.toString(), texts.contains("Can ibuprofen be taken with food?"));
        assertTrue(texts.contains("Ibuprofen"));
        // and its filter drawer gets the found products' filters
        RecyclerView filters = list.findViewById(R.id.filterRecycler);
        await(() -> filters.getAdapter() != null);
        // and its answers on the found products' categories and filters are in
        await(() -> shown.contains("showCategory") && shown.contains("showSelectedAttrs"));
        // and each report to the log collector is answered
        await(() -> ShadowLog.getLogsForTag("zaltavan").stream().filter(log -> log.msg.startsWith("日志上报")).count()
                == Collections.frequency(server.calls(), "/mobile/logCollect/clientLogCollect"));
    }

    private static List<String> texts(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
