package com.zaltavan.guide.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.R;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.library.base.LibraryInitializer;
import com.zenlavel.android.net.Venus;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ShopServer;

/**
 * The category guide: the first-level categories load from the server, the first one is selected
 * with its subcategories shown, and tapping another category loads that one's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CategoryFragmentTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
        LibraryInitializer.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void selectingACategoryShowsItsSubcategories() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CategoryFragment()).commitNow();
        RecyclerView first = activity.findViewById(R.id.recyclerView);
        RecyclerView second = activity.findViewById(R.id.itemRecyclerView);

        await(() -> first.getAdapter().getItemCount() == 3 && second.getAdapter().getItemCount() > 0);
        // banner, then "Cold and cough" with two subcategories, "Pain relief" with two
        assertEquals(7, second.getAdapter().getItemCount());
        assertEquals("Medicines", text(first, 0));

        first.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> second.getAdapter().getItemCount() == 4);
        assertEquals("Vitamin C", text(second, 0));
        assertEquals("Tablets", text(second, 1));
        assertTrue(server.calls().contains("/mobile/category/getItemSecondCategory"));
    }

    private static String text(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View view = list.findViewHolderForAdapterPosition(position).itemView;
        return firstText(view);
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = firstText(group.getChildAt(i));
                if (text != null && !text.isEmpty()) {
                    return text;
                }
            }
        }
        return null;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
