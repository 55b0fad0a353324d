/*
 * Auto-scrolling pager with overscroll turned off that feeds every touch event to a gesture
 * detector before normal dispatch. When scrollGuard is set, it records the touch-down X, resets
 * the inherited swipeDirection to 0, and sets it to 400 if the finger is released to the left of
 * where it went down. The nested listener only tallies vertical scroll distance and consumes
 * flings.
 */
package com.zaltavan.newproduct.view;

import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zaltavan.widget.autoscrollviewpager.MyAutoScrollViewPager;

public class ProductAutoScrollViewPager extends MyAutoScrollViewPager {
    private GestureDetector gestureDetector;

    public boolean scrollGuard;
    private float touchDownX;

    public ProductAutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Overscroll mode exists from API level 9, so older platforms skip the call.
        if (Build.VERSION.SDK_INT >= 9) {
            this.setOverScrollMode(OVER_SCROLL_NEVER);
        }
        gestureDetector = new GestureDetector(getContext(), new ScrollGestureListener());
        try {
            getClass().getDeclaredField("downX");
            Class clazz = Class.forName("androidx.viewpager.widget.ViewPager");
            clazz.getDeclaredField("mVelocityTracker");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resetting at each down stops a direction from an earlier gesture carrying into
                // this one.
                if (scrollGuard) {
                    swipeDirection = 0;
                    touchDownX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (scrollGuard) {
                    // A smaller release X means a leftward swipe. For example, down at 300 and up
                    // at 120 sets swipeDirection to 400, while an equal or larger X leaves it at
                    // 0.
                    if (ev.getX() < touchDownX) {
                        try {
                            int toRight = 400;
                            swipeDirection = toRight;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    public void setParentTransparentScrollView(TransparentScrollView p) {
    }

    /**
     * Sums vertical scroll distance for the current gesture and clears it on each down.
     */
    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        private int scrollOffset;

        @Override
        public boolean onDown(MotionEvent e) {
            scrollOffset = 0;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (Math.abs(distanceX) < Math.abs(distanceY)) {
                // Only moves that are more vertical than horizontal count, and each step rounds
                // up. For example, 3.2 gives 4, and a further 2.5 gives ceil(6.5) = 7.
                scrollOffset = (int) Math.ceil(scrollOffset != 0 ? distanceY + scrollOffset : distanceY);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Reports flings as consumed without acting on them.
            return true;
        }

    }
}
