package com.zaltavan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Message;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.zaltavan.analysis.CategoryParser;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.homepage.model.HomeSection;
import com.zaltavan.view.PagerSlidingTabStrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

/**
 * The category promotion screen shows one tab and page a tag of the home section it is opened
 * with, starts on the tag that was tapped, and a tab tap turns the page and the title.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryPromotionActivityTest {

    @Test
    public void tabsFollowTheTagsAndTurnThePages() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        HomeSection tags = new Gson().fromJson("{\"header\":{\"count\":2,\"label\":\"感冒\"},\"items\":["
                + "{\"count\":1,\"label\":\"全部\"},{\"count\":2,\"label\":\"感冒\"},{\"count\":3,\"label\":\"维生素\"}]}",
                HomeSection.class);
        CategoryPromotionActivity activity = Robolectric.buildActivity(CategoryPromotionActivity.class,
                new Intent().putExtra("tags", tags)).setup().get();

        ViewPager pager = activity.findViewById(R.id.view_pager);
        PagerSlidingTabStrip strip = activity.findViewById(R.id.pager_sliding_tabs);
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, tabs.getChildCount());
        assertEquals("维生素", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertEquals(1, pager.getCurrentItem());

        tabs.getChildAt(2).performClick();

        assertEquals(2, pager.getCurrentItem());
        assertEquals("维生素", ((TextView) activity.findViewById(R.id.common_title_tv)).getText().toString());
    }

    @Test
    public void loadedTagsStartOnTheRequestedCategory() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        ShopServer server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        try {
            CategoryPromotionActivity activity = Robolectric.buildActivity(CategoryPromotionActivity.class,
                    new Intent().putExtra("current_category_id", "3")).setup().get();
            // the screen's tags request (home.category.new) answers with the categories, parsed as it parses them
            CategoryParser parser = new CategoryParser();
            parser.parse("{\"data\":{\"result\":1,\"categoryInfoList\":["
                    + "{\"categoryID\":2,\"name\":\"感冒\"},{\"categoryID\":3,\"name\":\"维生素\"}]}}");
            parser.result.success = true;
            activity.handleMessageById(Message.obtain(null, 8192, parser.result));

            assertEquals(2, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        } finally {
            System.clearProperty(ServerAddress.SETTING);
            server.stop();
        }
    }
}
