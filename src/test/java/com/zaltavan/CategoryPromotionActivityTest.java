package com.zaltavan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.zaltavan.homepage.model.HomeSection;
import com.zaltavan.view.PagerSlidingTabStrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
