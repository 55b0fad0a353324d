package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.fragment.HomePrivateCustomFragment;
import com.zaltavan.newproduct.ClientCalls;
import com.zaltavan.view.HomeScrollableScrollView;
import com.zenlavel.android.net.Venus;

import java.time.Duration;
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
 * The older home screen's feed: the CMS floors of the home layer, then the recommended products
 * two to a row.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private ShopServer server;

    @Before
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "3e8b1c5d7f9a0246");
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
    public void feedShowsTheServersFloorsAndRecommendations() throws Exception {
        ActivityController<HomeActivity> opened = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = opened.get();
        // header, three floors it draws (the notice floor is not one), list heading, three rows of two
        // recommended products, footer
        await(() -> home.feedAdapter != null && home.feedAdapter.getItemCount() == 9);
        // the symptom floor's categories come with a reply of their own
        await(() -> home.feedAdapter.feedData.getCategories() != null);
        // and the floor asks for them on each bind until they are in: the later answers bring the same
        await(() -> !ClientCalls.inFlight("mobile/category/getSecondCategoryBySymptom"));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView feed = home.getRefreshableView();
        assertEquals("Banner", text(feed, 1, R.id.cms_floor_title));
        assertEquals("Health check", text(feed, 2, R.id.cms_floor_title));
        assertEquals("Recommended for you", text(feed, 4, R.id.recommend_title));
        View firstRow = bound(feed, 5).itemView;
        assertEquals("Vitamin C tablets 100 pcs", ((TextView) firstRow.findViewById(R.id.recommend_left).findViewById(R.id.recommend_name)).getText().toString());
        assertEquals("Ibuprofen 200mg 24 pcs", ((TextView) firstRow.findViewById(R.id.recommend_right).findViewById(R.id.recommend_name)).getText().toString());
        // closed as the system closes it: its receivers (a sign-in refreshes it) go with it
        opened.destroy();
    }

    @Test
    public void dragAtTheListsTopScrollsTheHomeScrollViewAroundIt() throws Exception {
        ActivityController<HomeActivity> opened = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = opened.get();
        HomeScrollableScrollView scrollView = customListInAScrollView(home);
        scrollView.scrollTo(0, 200);

        // a small downward drag on the list at its top moves the scroll view up with the finger
        ListView list = home.findViewById(R.id.private_custom_listView_id);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 105, 0));
        assertEquals(195, scrollView.getScrollY());
        opened.destroy();
    }

    @Test
    public void quickReturnTapScrollsTheHomeScrollViewAroundTheListToItsTop() throws Exception {
        ActivityController<HomeActivity> opened = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = opened.get();
        HomeScrollableScrollView scrollView = customListInAScrollView(home);
        scrollView.scrollTo(0, 2000);

        home.findViewById(R.id.private_custom_quick_return).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, scrollView.getScrollY());
        opened.destroy();
    }

    /** The custom product list inside the home's scroll view, below 2000 px of other content. */
    private static HomeScrollableScrollView customListInAScrollView(HomeActivity home) throws InterruptedException {
        await(() -> home.feedAdapter != null && home.feedAdapter.getItemCount() == 9);
        await(() -> home.feedAdapter.feedData.getCategories() != null);
        await(() -> !ClientCalls.inFlight("mobile/category/getSecondCategoryBySymptom"));
        HomeScrollableScrollView scrollView = new HomeScrollableScrollView(home);
        LinearLayout content = new LinearLayout(home);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(new View(home), new LinearLayout.LayoutParams(-1, 2000));
        FrameLayout container = new FrameLayout(home);
        container.setId(View.generateViewId());
        content.addView(container, new LinearLayout.LayoutParams(-1, 1000));
        scrollView.addView(content);
        home.setContentView(scrollView);
        home.getSupportFragmentManager().beginTransaction()
                .add(container.getId(), new HomePrivateCustomFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return scrollView;
    }

    private static String text(RecyclerView feed, int position, int id) {
        return ((TextView) bound(feed, position).itemView.findViewById(id)).getText().toString();
    }

    private static RecyclerView.ViewHolder bound(RecyclerView feed, int position) {
        RecyclerView.Adapter adapter = feed.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(feed, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
