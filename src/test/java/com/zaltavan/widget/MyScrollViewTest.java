package com.zaltavan.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A drag that runs into an edge of the scroll view tells its listener which edge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyScrollViewTest {

    @Test
    public void dragPastTheTopReportsTheTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyScrollView scrollView = new MyScrollView(activity, null);
        scrollView.addView(new View(activity), 400, 2000);
        activity.setContentView(scrollView);
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 400, 800);
        StringBuilder edges = new StringBuilder();
        scrollView.setScanScrollChangedListener(new MyScrollView.ScrollStateListener() {
            @Override
            public void onScrollTop() {
                edges.append("top ");
            }

            @Override
            public void onScrollBottom() {
                edges.append("bottom ");
            }
        });

        long now = SystemClock.uptimeMillis();
        scrollView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 300, 0));
        scrollView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 200, 500, 0));

        assertEquals("top ", edges.toString());
    }
}
