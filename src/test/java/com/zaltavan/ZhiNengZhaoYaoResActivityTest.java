package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.config.ServerAddress;
import com.zenlavel.android.net.Venus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.ShopServer;

/**
 * Find medicine by symptom: the symptoms chosen on the symptom screen bring the medicines that meet
 * them, each with how well it matches.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhiNengZhaoYaoResActivityTest {

    private ShopServer server;

    @Before
    public void setUp() {
        // A device has an Android id and a network with a type name, which the request logs read.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5e4c3b2a19080706");
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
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
    public void chosenSymptomsListTheMedicinesThatMeetThem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhiNengZhaoYaoResActivity.class);
        intent.putStringArrayListExtra("selSymptoms", new ArrayList<>(Arrays.asList("pain")));
        intent.putExtra("extra_word", "cold");
        ZhiNengZhaoYaoResActivity activity = Robolectric.buildActivity(ZhiNengZhaoYaoResActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerProducts);

        // the header, two pain relievers, the cold medicine of the keyword's category and the footer
        await(() -> list.getAdapter().getItemCount() == 5);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Ibuprofen 200mg 24 pcs", ((TextView) row.findViewById(R.id.textProductName)).getText().toString());
        assertEquals("匹配度100%", ((TextView) row.findViewById(R.id.textSuitability)).getText().toString());
        View last = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Cough syrup 120ml", ((TextView) last.findViewById(R.id.textProductName)).getText().toString());
        assertEquals("匹配度0%", ((TextView) last.findViewById(R.id.textSuitability)).getText().toString());
        assertTrue(server.calls().contains("/mobile/symptoms/querySymptomsRecommendProduct"));
    }

    @Test
    public void aFirstPageThatFailsShowsTheNetworkError() throws Exception {
        server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhiNengZhaoYaoResActivity.class);
        intent.putStringArrayListExtra("selSymptoms", new ArrayList<>(Arrays.asList("pain")));
        intent.putExtra("extra_word", "cold");
        ZhiNengZhaoYaoResActivity activity = Robolectric.buildActivity(ZhiNengZhaoYaoResActivity.class, intent).setup().get();

        await(() -> activity.findViewById(R.id.ll_netdisconnect).getVisibility() == View.VISIBLE);
        assertEquals("网络不佳，请检查您的网络设置哦~", ((TextView) activity.findViewById(R.id.textErrorMsg)).getText().toString());
    }

    /** Runs the main looper until done holds: the request answers on its own thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
