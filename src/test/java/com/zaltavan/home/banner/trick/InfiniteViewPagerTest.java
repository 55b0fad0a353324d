package com.zaltavan.home.banner.trick;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The banner's endless pager. */
@RunWith(RobolectricTestRunner.class)
public class InfiniteViewPagerTest {

    @Test
    public void anEmptyBannerListCanBeSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InfiniteViewPager pager = new InfiniteViewPager(activity, null);
        pager.setAdapter(new InfinitePagerAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        }));
        assertEquals(0, pager.getCurrentItem());
    }
}
