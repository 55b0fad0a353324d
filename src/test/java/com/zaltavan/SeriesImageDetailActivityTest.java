package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.zaltavan.bean.OrderData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The series image screen shows one page and one indicator a picture, marks the page in view, and
 * closes once the picture has shrunk back into its thumbnail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SeriesImageDetailActivityTest {

    private SeriesImageDetailActivity open(int pictures) {
        OrderData images = new OrderData();
        // Blank addresses still make pages, without loading anything.
        images.setCartList(new ArrayList<>(Collections.nCopies(pictures, "")));
        Intent intent = new Intent().putExtra("images", images)
                .putExtra("locationX", 10).putExtra("locationY", 20)
                .putExtra("width", 50).putExtra("height", 50);
        ActivityController<SeriesImageDetailActivity> controller =
                Robolectric.buildActivity(SeriesImageDetailActivity.class, intent).setup();
        return controller.get();
    }

    private int indicatorResource(SeriesImageDetailActivity activity, int index) {
        return shadowOf(activity.indicatorGroup.getChildAt(index).getBackground())
                .getCreatedFromResId();
    }

    @Test
    public void pagesAndIndicatorsFollowThePictures() {
        SeriesImageDetailActivity activity = open(3);
        ViewPager pager = activity.findViewById(R.id.series_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, activity.indicatorGroup.getChildCount());
        assertEquals(R.drawable.series_select, indicatorResource(activity, 0));

        pager.setCurrentItem(2);

        assertEquals(R.drawable.series_un, indicatorResource(activity, 0));
        assertEquals(R.drawable.series_select, indicatorResource(activity, 2));
    }

    @Test
    public void backShrinksThePictureThenCloses() {
        SeriesImageDetailActivity activity = open(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheScreenWithoutPictures() {
        SeriesImageDetailActivity activity = open(0);

        activity.onBackPressed();

        assertTrue(activity.isFinishing());
    }
}
