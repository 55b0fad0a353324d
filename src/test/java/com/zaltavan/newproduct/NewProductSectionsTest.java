package com.zaltavan.newproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.R;
import com.zaltavan.config.ServerAddress;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.ShopServer;

/**
 * The product page's sections with the server's data: the attributes name the maker, the
 * information section shows the first comment and the comment count, the package area the
 * product's promotion, the recommendations list the other products of its category first, the
 * details tab shows the product's description page, and the comment tab lists the product's
 * comments with their counts by rating and filters them by rating.
 */
@RunWith(RobolectricTestRunner.class)
public class NewProductSectionsTest {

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
    public void sectionsShowTheServersCommentsAndRecommendations() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a17a2d3c0ffee08");
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new DefaultUriRequest(app, "yyw:///product").putExtra("moduleCode", "product").putExtra("productId", "1003").start();
        NewProductActivity page = Robolectric.buildActivity(NewProductActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View information = page.findViewById(R.id.product_activity_product_information);
        await(() -> texts(information).contains("Works fast for my headaches."));
        assertTrue(texts(information).containsAll(List.of("商品评价", "查看全部120条评论")));

        // the attributes name the maker
        assertTrue(((TextView) page.findViewById(R.id.tv_desc_word)).getText().toString().startsWith("Relief"));

        // the package area: no combo, the amount-off promotion
        View sales = page.findViewById(R.id.fragment_view_sales_activity);
        assertTrue(sales.isShown() && page.findViewById(R.id.product_view_package_subtract).isShown());
        assertFalse(page.findViewById(R.id.fragment_view_package_parent).isShown());

        // recommendations: the other pain medicine first, then the best sellers
        View recommendations = page.findViewById(R.id.gv_see_see);
        await(() -> page.recommendLoaded);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Paracetamol 500mg 20 pcs", first(texts(recommendations), "pcs"));

        // the details tab shows the product's description page
        page.productPager.setCurrentItem(2);
        WebView details = page.detailsFragment.getView().findViewById(R.id.product_detail_web_view);
        await(() -> shadowOf(details).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "product/describe/1003.html", shadowOf(details).getLastLoadedUrl());
        assertTrue(read(shadowOf(details).getLastLoadedUrl()).contains("<p>Ibuprofen 200mg 24 pcs</p><p>Relief, 24 capsules</p>"));

        // the comment tab: all four comments, two of them good
        page.productPager.setCurrentItem(1);
        await(() -> page.commentFragment.getView() != null
                && rows(page.commentFragment.getView().findViewById(R.id.commentlist)).contains("Did not help with my toothache."));
        View comments = page.commentFragment.getView();
        assertEquals("4", ((TextView) comments.findViewById(R.id.comment_category_all_num)).getText().toString());
        assertEquals("2", ((TextView) comments.findViewById(R.id.comment_category_good_num)).getText().toString());
        comments.findViewById(R.id.comment_category_good).performClick();
        await(() -> rows(comments.findViewById(R.id.commentlist)).contains("Works fast for my headaches."));
        List<String> good = rows(comments.findViewById(R.id.commentlist));
        assertTrue(good.contains("Good value, arrived in two days."));
        assertFalse(good.contains("Fine, but the box was dented.") || good.contains("Did not help with my toothache."));
    }

    private static String read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The texts of each row the list's adapter makes. */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    private static String first(List<String> texts, String part) {
        for (String text : texts) {
            if (text.contains(part)) {
                return text;
            }
        }
        return null;
    }

    /** The texts of the shown views, laid out tall enough for every row. */
    private static List<String> texts(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
