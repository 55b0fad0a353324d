package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zaltavan.bean.SearchKeyword;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.provider.KeywordHistory;
import com.zaltavan.router.RouterInitializer;
import com.zenlavel.android.net.Venus;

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
 * The search screen: typing asks the server for suggestions, and the suggestion picked opens the
 * search result list with that keyword, which is kept in the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private ShopServer server;

    @Before
    public void setUp() {
        // A device has an Android id, which Robolectric's lacks until it is set,
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5e4c3b2a19080706");
        // and a network that has a type name, as the request logs read it.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
        RouterInitializer.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void suggestionPickedWhileTypingOpensTheResultListAndIsKept() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.type_keyword_search_edittext);

        box.setText("Ibuprofen");
        await(() -> suggestions() != null && suggestions().getAdapter().getCount() > 0
                && suggestions().getAdapter().getItem(0) != null);
        ListView list = suggestions();
        SearchKeyword first = (SearchKeyword) list.getAdapter().getItem(0);
        assertEquals("Ibuprofen 200mg 24 pcs", first.keyword);
        list.getAdapter().getView(0, null, list).performClick();

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Ibuprofen 200mg 24 pcs", started.getStringExtra(ProductListActivity.EXTRA_KEYWORD));
        assertTrue(new KeywordHistory(activity).getKeywords().contains("Ibuprofen 200mg 24 pcs"));
    }

    /** The suggestion list, which the screen shows in a drop-down under its title. */
    private static ListView suggestions() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? null : (ListView) popup.getContentView();
    }

    /** Runs the main looper until done holds: the search requests answer on their own threads. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
